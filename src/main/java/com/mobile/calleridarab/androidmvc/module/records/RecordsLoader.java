package com.mobile.calleridarab.androidmvc.module.records;

import android.content.Context;
import android.os.AsyncTask;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.androidmvc.module.sync.AreaCodeSyncTask;
import com.mobile.calleridarab.bean.Country;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;

/**
 * Fetches the records the app still lacks: the area codes of the saved country, until they have
 * been saved once (a change of country in the settings fetches them again itself).
 */
public class RecordsLoader {

    /**
     * Does nothing unless three things hold: the area codes are not yet saved, the country code is
     * not an empty string, and the network is up. A later call tries again.
     */
    public static void checkPendingRecords() {
        Context context = ArabcilApplication.getInstance();
        Country country = PhoneLookupHelper.loadSavedCountry(context);
        if (!AppSettings.isAreaCodeSaved(context) && !"".equals(country.getCountryCode())
                && AppUtils.isNetworkAvailable(context)) {
            // Only the ISO part before the first "/" is sent, lowercased; e.g. "AB/CD" gives "ab".
            // The thread pool lets the sync run beside other AsyncTasks rather than queue behind
            // them.
            new AreaCodeSyncTask("android", AppUtils.getAppVersion(context), country.getCountryCode(),
                    country.getCountryIso().split("/")[0].toLowerCase()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
