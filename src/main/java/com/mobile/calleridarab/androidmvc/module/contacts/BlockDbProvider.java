/*
 * Holds one lazily opened xUtils DbManager for the process, reached through getInstance().getDb().
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Opens the shared database of the custom block rules (BlockRecord) once.
 */
public class BlockDbProvider {
    private static BlockDbProvider instance;
    private final DbManager db;

    /**
     * Synchronized so two threads never both open it; a constructor that throws leaves instance
     * null, so the next call retries.
     */
    public static synchronized BlockDbProvider getInstance() throws Exception {
        if (instance == null) {
            instance = new BlockDbProvider();
        }
        return instance;
    }

    private BlockDbProvider() throws Exception {
        db = x.getDb(new DbManager.DaoConfig().setDbName("com.callid.blockrecord").setDbVersion(1));
    }

    public DbManager getDb() {
        return db;
    }
}
