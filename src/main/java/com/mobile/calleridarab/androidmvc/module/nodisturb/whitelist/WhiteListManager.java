/*
 * Runs each white-list operation as a task on AppExecutors' shared executor, so
 * DisturbWhiteDatabase is called off the caller's thread, then posts the outcome through one
 * main-looper Handler. add and removeWhiteNumber both hand their boolean to report(), while load
 * posts its rows directly. Because the result is always posted, a callback runs later on the main
 * thread even when the call was made from it.
 */
package com.mobile.calleridarab.androidmvc.module.nodisturb.whitelist;

import android.os.Handler;
import android.os.Looper;

import com.mobile.calleridarab.androidmvc.module.contacts.disturb.DisturbWhiteDatabase;
import com.mobile.calleridarab.bean.DisturbWhiteNumber;
import com.mobile.calleridarab.util.AppExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes and reads the no-disturb white list off the main thread; callbacks run on the main
 * thread.
 */
public class WhiteListManager {
    /**
     * Bound to the main looper when the class loads, so it posts correctly whichever thread first
     * touches the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Adds the number, stamped with the time it is added; false when it is already listed.
     */
    public static void add(final DisturbWhiteNumber number, final RemoveCallback callback) {
        AppExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Written into the caller's own object on the worker thread, just before the
                // insert.
                number.setTime(System.currentTimeMillis());
                report(callback, DisturbWhiteDatabase.getInstance().add(number));
            }
        });
    }

    public static void removeWhiteNumber(final String number, final RemoveCallback callback) {
        AppExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                report(callback, DisturbWhiteDatabase.getInstance().removeNumber(number));
            }
        });
    }

    public static void load(final WhiteListLoadCallback callback) {
        AppExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                List<DisturbWhiteNumber> list = DisturbWhiteDatabase.getInstance().findAll();
                // Copied into an ArrayList because the callback takes one; a null from findAll is
                // passed on as null.
                final ArrayList<DisturbWhiteNumber> numbers = list == null ? null : new ArrayList<>(list);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(numbers);
                    }
                });
            }
        });
    }

    private static void report(final RemoveCallback callback, final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(success);
            }
        });
    }
}
