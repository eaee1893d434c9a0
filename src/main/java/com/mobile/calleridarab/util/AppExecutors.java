package com.mobile.calleridarab.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The background thread for the app's start-up and network work; tasks run in the order given.
 */
public class AppExecutors {
    private static final AppExecutors instance = new AppExecutors();

    /**
     * With a single thread, each task starts only after the one before it has ended, so tasks must
     * not block waiting on one another.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public static AppExecutors getInstance() {
        return instance;
    }
}
