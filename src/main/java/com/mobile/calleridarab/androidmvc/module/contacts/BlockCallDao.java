/*
 * Singleton access to the xUtils database that stores BlockCall rows. getInstance builds the
 * single instance on its first call. The constructor opens the database at version 1 with an
 * upgrade listener. findAll and save go through that DbManager, printing and swallowing any
 * exception.
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import java.util.List;

import com.mobile.calleridarab.bean.BlockCall;

import org.xutils.DbManager;
import org.xutils.x;

public class BlockCallDao {

    private DbManager db;
    private static BlockCallDao instance;


    public static BlockCallDao getInstance() {
        if (instance == null) {
            instance = new BlockCallDao();
        }
        return instance;
    }

    private BlockCallDao() {
        try {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            daoConfig.setDbName("com.block.blockcall"); // 创建数据库的名称
            //设置数据库版本
            //只有当数据库实体类(即表结构)，发生改变时，升级数据库版本号
            daoConfig.setDbVersion(1);
            daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager manager, int oldVersion, int newVersion) {
                    // 当数据库需要修改时, 想增加字段, 数据库升级, 对后面扩展的内容添加表数据,数据库版本号不一致时
                    if (newVersion != oldVersion) {
                        try {
                            List<BlockCall> blockCalls = manager.selector(BlockCall.class).findAll();
                            //升级 只需两句：
                            manager.dropTable(BlockCall.class);
                            manager.save(blockCalls);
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

    public List<BlockCall> findAll() {
        try {
            List<BlockCall> blockRecords = db.findAll(BlockCall.class);
            return blockRecords;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null comes back on error, so callers must check for it.
        return null;
    }

    public void save(BlockCall blockCall) {
        try {
            db.saveOrUpdate(blockCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
