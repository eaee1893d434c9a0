/*
 * Exercises the app's network-facing modules against a local server rule under Robolectric: number
 * search, server time sync, area-code sync and the offline data download. Each test starts an
 * asynchronous call, then uses StandInServer.waitFor with a condition until the result shows up,
 * and only then asserts. The search helper turns NumberSearch's callback into a JSONObject, and
 * unzippedSize lets the download test tell a fully installed database from a partial one. All
 * tests share the Robolectric application held in app.
 */
package com.mobile.calleridarab.androidmvc.module;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.AsyncTask;

import com.mobile.calleridarab.StandInServer;
import com.mobile.calleridarab.androidmvc.module.areacode.AreaCodeLoader;
import com.mobile.calleridarab.androidmvc.module.contacts.CountryCodeDao;
import com.mobile.calleridarab.androidmvc.module.contacts.OfflineDataDatabase;
import com.mobile.calleridarab.androidmvc.module.search.NumberSearch;
import com.mobile.calleridarab.androidmvc.module.sync.AreaCodeSyncTask;
import com.mobile.calleridarab.bean.AreaCode;
import com.mobile.calleridarab.util.AppSettings;

import java.io.File;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * As a JUnit rule the server is set up around each test, so every test talks to the same
     * canned replies.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The one-element array lets the callback store the reply, since a lambda can capture only
     * effectively final locals; the helper waits for a non-null reply, then parses it, throwing if
     * it is not JSON.
     */
    private JSONObject search(String number) throws Exception {
        final String[] reply = new String[1];
        NumberSearch.search(number, 0, 1, text -> reply[0] = text);
        StandInServer.waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    @Test
    public void searchAnswersTheServersRecordOrAnEmptyOne() throws Exception {
        JSONObject known = search("01001234567");
        assertEquals(1, known.getInt("status"));
        assertEquals("Cairo Taxi", known.getString("name"));
        assertEquals("Taxi", known.getString("type_label"));

        // An unknown number still gets status 1, with an empty name rather than an error.
        JSONObject unknown = search("01005550000");
        assertEquals(1, unknown.getInt("status"));
        assertEquals("", unknown.getString("name"));
    }

    @Test
    public void timeSyncMakesAStaleStampFitAgain() throws Exception {
        // An offset of 100000 puts the request's time stamp far off, and the server answers status
        // -20 instead of 1; syncing must bring the offset back under 5 for the search to succeed
        // again.
        AppSettings.setServerTimeOffset(app, 100000);
        assertEquals(-20, search("01001234567").getInt("status"));

        ServerTimeSync.syncServerTime(app);
        // Math.abs because the synced offset may land on either side of zero.
        StandInServer.waitFor(() -> Math.abs(AppSettings.getServerTimeOffset(app)) < 5);
        assertEquals(1, search("01001234567").getInt("status"));
    }

    @Test
    public void areaCodeSyncFillsTheTableThatTheLoaderReads() throws Exception {
        new AreaCodeSyncTask("android", "1.0", "20", "eg").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Waiting until the DAO finds the prefix ensures the loader below reads a filled table
        // rather than racing the sync.
        StandInServer.waitFor(() -> CountryCodeDao.getInstance().findByPrefix("0233334444") != null);

        final AreaCode[] area = new AreaCode[1];
        AreaCodeLoader.load("0233334444", result -> area[0] = result);
        StandInServer.waitFor(() -> area[0] != null);
        assertEquals("Cairo", area[0].getBelong_area());
    }

    @Test
    public void offlineDataCheckInstallsTheServersNumbers() throws Exception {
        OfflineDataUpdater.startUpdate(app, "0", "20", "android", app.getPackageName(), "1.0", "eg");
        File zip = new File(app.getExternalFilesDir(""), "offlinedata.zip");
        File database = app.getDatabasePath("offlinedata.sqlite");
        // The database counts as installed only once its length equals the zip entry's
        // uncompressed size, so a half-copied file fails; unzippedSize returns -1 while the zip is
        // missing or unreadable, which no length equals.
        StandInServer.waitFor(() -> database.length() > 0 && database.length() == unzippedSize(zip));

        // Queried in international form with spaces, the number still finds the record the server
        // holds for 01001234567.
        assertEquals("Cairo Taxi", OfflineDataDatabase.getInstance()
                .searchOfflineData("+20 100 123 4567", "+20 100 123 4567").getName());
    }

    private static long unzippedSize(File zip) {
        // A missing entry makes getEntry return null and the call throw, which the catch turns
        // into -1, as it does any other failure.
        try (ZipFile file = new ZipFile(zip)) {
            return file.getEntry("offlinedata.sqlite").getSize();
        } catch (Exception e) {
            return -1;
        }
    }
}
