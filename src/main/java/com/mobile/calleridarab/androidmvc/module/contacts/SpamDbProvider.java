/*
 * Keeps a single xUtils DbManager for the block list, opened on first use and shared through
 * getInstance().getDb().
 */
package com.mobile.calleridarab.androidmvc.module.contacts;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Opens the shared database of the block list (BlockedNumberBean) once.
 */
public class SpamDbProvider {
    private static SpamDbProvider instance;
    private final DbManager db;

    /**
     * Synchronized against a double open from two threads; when opening throws, instance stays
     * null and a later call tries again.
     */
    public static synchronized SpamDbProvider getInstance() throws Exception {
        if (instance == null) {
            instance = new SpamDbProvider();
        }
        return instance;
    }

    private SpamDbProvider() throws Exception {
        db = x.getDb(new DbManager.DaoConfig().setDbName("com.callid.spam").setDbVersion(1));
    }

    public DbManager getDb() {
        return db;
    }
}
