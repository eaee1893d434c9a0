/*
 * Singleton access to the xUtils database of NumberRecord rows, opened at version 7. findByNumber
 * returns the first row whose number exactly equals the given text, or null when none matches or
 * the query throws.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import java.util.List;

import com.mobile.calleridarab.bean.NumberRecord;

import org.xutils.DbManager;
import org.xutils.x;

public class NumberDao {
    private DbManager db;
    private static NumberDao instance;

    public static NumberDao getInstance() {
        if (instance == null) {
            instance = new NumberDao();
        }
        return instance;
    }

    private NumberDao() {
        try {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            daoConfig.setDbName("com.callid.number"); // 创建数据库的名称
            //设置数据库版本
            //只有当数据库实体类(即表结构)，发生改变时，升级数据库版本号
            daoConfig.setDbVersion(7);
            // On any version change the rows are read, the table is dropped and the rows are saved
            // back, so the table takes the current NumberRecord layout; a failure before the drop
            // leaves the old table as it was.
            daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
                    // 当数据库需要修改时, 想增加字段, 数据库升级, 对后面扩展的内容添加表数据,数据库版本号不一致时
                    if (newVersion != oldVersion) {
                        try {
                            List<NumberRecord> numberRecords = manager.selector(NumberRecord.class).findAll();
                            //升级 只需两句：
                            manager.dropTable(NumberRecord.class);
                            manager.save(numberRecords);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            db = x.getDb(daoConfig); // 创建数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NumberRecord findByNumber(String number) {

        try {
            // Exact text comparison, so differently formatted forms of one number are separate
            // keys.
            NumberRecord numberRecord = db.selector(NumberRecord.class).where("number", "=", number).findFirst();

            return numberRecord;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
