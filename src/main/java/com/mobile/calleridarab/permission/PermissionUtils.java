/*
 * Checks and requests what the call features need. All three request methods go through request,
 * which calls back at once if everything is already granted; otherwise it adds a headless
 * RequestFragment to the FragmentActivity. That fragment asks the system, then removes itself and
 * calls back only if every permission is granted after the answer. requestAllPermissions puts the
 * overlay check after that step. The battery exemption is checked and requested on its own, and
 * notification access is only checked here.
 */
package com.mobile.calleridarab.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.controller.TipsDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's runtime permissions, the overlay permission and the battery-optimisation exemption.
 * A request's result comes back to its callback, which runs only when all it asked for is granted.
 */
public class PermissionUtils {

    /**
     * Runs only on success: a denial, even a partial one, produces no call at all.
     */
    public interface PermissionCallback {
        void onGranted();
    }

    /** What caller ID and blocking need: the phone state, the call log, the contacts, calling. */
    private static String[] callPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_CALL_LOG);
        permissions.add(Manifest.permission.READ_CONTACTS);
        permissions.add(Manifest.permission.CALL_PHONE);
        // ANSWER_PHONE_CALLS exists from API 28, the level from which MyService ends calls through
        // TelecomManager.
        if (Build.VERSION.SDK_INT >= 28) {
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * Stops at the first permission not granted; with no permissions given the loop is skipped and
     * the result is true.
     */
    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasContactsPermission(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasOverlayPermission() {
        // Before API 23 overlays need no runtime grant. The check uses the application instance,
        // not a passed context.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(ArabcilApplication.getInstance());
    }

    /**
     * Everything the start screens ask for: the runtime permissions, the overlay and notification
     * access.
     */
    public static boolean hasRequiredPermissions(Activity activity) {
        // Left to right with short-circuiting: the overlay and notification checks run only once
        // every runtime permission is granted.
        return granted(activity, callPermissions()) && hasOverlayPermission()
                && NotificationAccessUtil.hasNotificationAccess(activity);
    }

    /**
     * Asks for the runtime permissions; once they are granted, explains and opens the overlay
     * settings if the overlay is missing, else calls back.
     */
    public static void requestAllPermissions(final Activity activity, final PermissionCallback callback) {
        request(activity, callPermissions(), new PermissionCallback() {
            @Override
            public void onGranted() {
                if (hasOverlayPermission()) {
                    callback.onGranted();
                } else {
                    // Without the overlay the callback is not run; TipsDialogActivity is started
                    // in its place.
                    activity.startActivity(new Intent(activity, TipsDialogActivity.class));
                }
            }
        });
    }

    public static void requestCallPermissions(Activity activity, PermissionCallback callback) {
        request(activity, callPermissions(), callback);
    }

    public static void requestContactsPermission(Activity activity, PermissionCallback callback) {
        request(activity, new String[]{Manifest.permission.READ_CONTACTS}, callback);
    }

    public static boolean isIgnoringBatteryOptimization(Context context) {
        // Below API 23 there is no battery optimisation to be exempt from, so it reports true.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @SuppressLint("BatteryLife")
    public static void requestBatteryOptimization(Activity activity) {
        // The system prompt is for this package only, named by a package: URI; below API 23
        // nothing happens.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /**
     * The activity must be a FragmentActivity, or the cast throws, but only when something is
     * missing. commitAllowingStateLoss lets the fragment be added even after the activity has
     * saved its state.
     */
    private static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        if (granted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Asks for the permissions when it is added to the screen and removes itself with the answer.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set by request before the fragment is added; a fragment rebuilt by the system comes back
         * with both null.
         */
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A rebuilt fragment has nothing to ask for, so it removes itself without asking.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            // Removes itself first, then rechecks every permission itself instead of reading
            // results: with three of four granted, no callback runs.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted(requireContext(), permissions)) {
                callback.onGranted();
            }
        }
    }
}
