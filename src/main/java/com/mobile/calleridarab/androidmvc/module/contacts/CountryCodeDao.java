/*
 * Singleton access to the xUtils database of area codes, where each row maps a comma-separated
 * code list to an area name. AreaCodeSyncTask fills it through deleteAll and save, and
 * AreaCodeLoader reads it through findByPrefix. Each call prints and swallows exceptions.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import java.util.List;

import com.mobile.calleridarab.bean.AreaCode;

import org.xutils.DbManager;
import org.xutils.x;

public class CountryCodeDao {
    private DbManager db;
    private static CountryCodeDao instance;

    public static CountryCodeDao getInstance() {
        if (instance == null) {
            instance = new CountryCodeDao();
        }
        return instance;
    }

    private CountryCodeDao() {
        try {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            daoConfig.setDbName("com.callid.countryac"); // 创建数据库的名称
            //设置数据库版本
            //只有当数据库实体类(即表结构)，发生改变时，升级数据库版本号
            daoConfig.setDbVersion(1);
            // Keeps the stored rows across a version change by reading them, dropping the table
            // and saving them back.
            daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
                    // 当数据库需要修改时, 想增加字段, 数据库升级, 对后面扩展的内容添加表数据,数据库版本号不一致时
                    if (newVersion != oldVersion) {
                        try {
                            List<AreaCode> areCodes = manager.selector(AreaCode.class).findAll();
                            //升级 只需两句：
                            manager.dropTable(AreaCode.class);
                            manager.save(areCodes);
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

    public void deleteAll() {
        try {
            db.delete(AreaCode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AreaCode findByPrefix(String number) {

        try {
            // 逐步加长号码前缀，在逗号分隔的区号列表中查找
            for (int i = 2; i < number.length(); i++) {

                String ac = number.substring(0, i);
                // The ac column must wrap each code in commas, as in ",966,967,", for the LIKE
                // pattern to find it; a code at an edge without a comma is missed.
                AreaCode areaCode = db.selector(AreaCode.class).where("ac", "like", "%," + ac + ",%").findFirst();
                if (areaCode != null) {
                    return areaCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void save(AreaCode areaCode) {
        try {

            db.saveOrUpdate(areaCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
