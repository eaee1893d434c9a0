package com.mobile.calleridarab;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.util.AppExecutors;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import callerid.CallerIdServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/**
 * Runs the stand-in caller-ID server (stubs/server) for a test, with the app's requests sent to
 * it, and waits on the app's background work and the images it shows.
 */
public class StandInServer extends ExternalResource {
    private CallerIdServer server;

    @Override
    protected void before() throws Throwable {
        server = new CallerIdServer("stubs/server/data.tsv");
        // Set before the app starts so its requests go to this server; cleared in after().
        System.setProperty("callerid.server", server.start(0));
        // commit() writes at once, so the country is stored before the app reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharekey", 0).edit()
                .putString("country_code", "20").putString("country_iso", "EG/EGY")
                .putString("country_name", "Egypt").commit();
        // xUtils keeps the Application of the JVM's first test: it gets this test's, so that the
        // databases it opens are where the app's code looks.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // The app builds its HTTP client on this executor when it starts.
        final CountDownLatch started = new CountDownLatch(1);
        AppExecutors.getInstance().executor.execute(started::countDown);
        // Waits until the executor reaches this task; after 10 s the test goes on without a
        // failure.
        started.await(10, TimeUnit.SECONDS);
    }

    @Override
    protected void after() {
        System.clearProperty("callerid.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each turn runs what background threads posted to the main looper, then sleeps so
            // they can go on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Keeps in the lookup cache a picture for one number, at an address the server doesn't serve,
     * and 5 reports for another.
     */
    public static void cachePictureAndReports(String pictured, String reported) throws Exception {
        CallRecord picture = new CallRecord();
        picture.setOld_tel_number(pictured);
        picture.setAvatar(System.getProperty("callerid.server") + "/avatar.png");
        CallRecord reports = new CallRecord();
        reports.setOld_tel_number(reported);
        reports.setReport_count("5");
        ArabcilApplication.dbManager.save(picture);
        ArabcilApplication.dbManager.save(reports);
    }

    /** Runs the main looper until the image that Glide loads into the view, if any, has come or failed. */
    public static void awaitImage(ImageView view) throws InterruptedException {
        waitFor(() -> {
            // A fresh target reads the request Glide keeps with the view; null means nothing was
            // loaded there.
            Request load = new DrawableImageViewTarget(view).getRequest();
            return load == null || !load.isRunning();
        });
    }

    /** Whether the view shows the drawable resource. */
    public static boolean shows(ImageView view, int drawable) {
        // Compares pixels, and fails with ClassCastException unless both drawables are bitmaps.
        return ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) view.getContext().getDrawable(drawable)).getBitmap());
    }
}
