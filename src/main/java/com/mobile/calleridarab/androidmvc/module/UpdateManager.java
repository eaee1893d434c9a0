/*
 * Decides from server-sent update info whether to prompt in HomeActivity, and builds the prompts
 * as SimpleDialogFragments. checkUpdate picks the version-driven dialog when AppUtils.needsUpdate
 * reports the minimum version is not met, and the store prompt otherwise. The version dialog can
 * be dismissed and is limited to once per 12 hours during the first week, then becomes
 * non-dismissible on every call. The store prompt is always limited to once per 12 hours. The two
 * static Dialog fields are set in each builder's onBuildDone and read by its click handlers to
 * dismiss, so a click must come after the build. A newer dialog overwrites the field.
 */
package com.mobile.calleridarab.androidmvc.module;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.view.widget.Dialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialogFragment;
import com.mobile.calleridarab.bean.UpdateInfo;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;

/**
 * Shows update prompts for the application
 */
public class UpdateManager {

    /**
     * The most recent store prompt, set in its onBuildDone and dismissed from its negative and
     * positive handlers.
     */
    public static Dialog optionalUpdateDialog;
    /**
     * The most recent dialog from showUpdateDialog, in either mode.
     */
    public static Dialog forcedUpdateDialog;

    /**
     * Shows an update dialog box if the app is out of date or an update is available
     */
    public static void checkUpdate(Context context, UpdateInfo updateInfo, String error, Typeface typeface, HomeActivity activity) {
        // A null updateInfo or an empty URL skips every prompt.
        if (updateInfo != null) {
            String url = updateInfo.getUrl();
            String minVersion = updateInfo.getMinVersion();
            if (!url.equals("")) {
                if (Logger.debug) {
                    Logger.logError("mira", "minVersion:" + minVersion);
                }
                if (AppUtils.needsUpdate(minVersion)) {
                    // When no first-launch time is stored, the current time is saved. The one-week
                    // window is then measured from this check.
                    if (AppSettings.getFirstLaunchTime(context) == 0) {
                        AppSettings.setFirstLaunchTime(context, System.currentTimeMillis());
                    }
                    // within the first week the prompt can be dismissed and repeats every 12 hours
                    if (System.currentTimeMillis() - AppSettings.getFirstLaunchTime(context)
                            < 604800000L) {
                        long lastTime = AppSettings.getLastUpdateTime(context);
                        long currentTime = System.currentTimeMillis();
                        // A stored 0 means no prompt yet, so it shows at once. Otherwise the gap
                        // must exceed 43,200,000 ms (12 h). Example: last 1,000,000 and now
                        // 44,200,000 give exactly 43,200,000, too soon; at 44,200,001 it shows.
                        if (lastTime == 0) {
                            try {
                                showUpdateDialog(true, activity, typeface,url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The time is saved even if showing threw, because the catch swallows
                            // the error. After a failed show, the next attempt still waits 12
                            // hours.
                            AppSettings.setLastUpdateTime(context, currentTime);
                        } else if ((currentTime - lastTime) > 43200000L) {
                            try {
                                showUpdateDialog(true, activity, typeface,url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppSettings.setLastUpdateTime(context, currentTime);
                        }
                    } else {
                        // Past 604,800,000 ms (7 days) the non-dismissible dialog is shown on
                        // every call, with no 12-hour limit and no timestamp update.
                        try {
                            showUpdateDialog(false, activity, typeface,url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The store prompt keeps its own timestamp under update_time in the sharekey
                    // preferences, apart from the AppSettings one. The two prompts are therefore
                    // throttled independently.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("sharekey", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    long lastTime = sharedPreferences.getLong("update_time", 0);
                    long currentTime = System.currentTimeMillis();
                    if (lastTime == 0) {
                        try {
                            showStoreUpdateDialog(activity, typeface,url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editor.putLong("update_time", currentTime);
                        // apply writes to disk in the background, but the new value is visible to
                        // the next read in this process right away.
                        editor.apply();
                    } else if ((currentTime - lastTime) > 43200000L) {
                        try {
                            showStoreUpdateDialog(activity, typeface,url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editor.putLong("update_time", currentTime);
                        editor.apply();
                    }
                }
            }
        }
    }

    /**
     * The dismissible flag takes its value from the caller. checkUpdate passes true inside the
     * first week and false after it. When dismissible is false, outside touches do not cancel the
     * dialog and back sends the user home. When dismissible is true, there is an extra neutral
     * button and a positive click dismisses the dialog.
     */
    public static void showUpdateDialog(final boolean dismissible, final HomeActivity activity, final Typeface typeface, final String updateUrl) {
        // onBuildDone runs once the Dialog exists and stores it in forcedUpdateDialog. The
        // negative and positive handlers rely on that field to dismiss it.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MyDialogStyle) {
            @Override
            public void onNegativeActionClicked(SimpleDialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
                forcedUpdateDialog.dismiss();
            }

            @Override
            protected void onBuildDone(Dialog dialog) {
                forcedUpdateDialog = dialog;
                // Set the button color
                dialog.setColors(activity.getResources().getColor(R.color.a8), activity.getResources().getColor(R.color.a9));
                dialog.setTypeface(typeface);
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (!dismissible) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // Back is consumed and sends the user to the home screen instead of
                            // closing the dialog. repeatCount 0 limits this to the first event of
                            // a held key. Other keys return false and keep their default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                activity.startActivity(intent);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onPositiveActionClicked(SimpleDialogFragment dialog) {
                com.flurry.android.FlurryAgent.logEvent("forced_update_dialog_click");
                // Opens the server's URL with ACTION_VIEW. In the non-dismissible mode the dialog
                // is left open.
                Uri uri = Uri.parse(updateUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                if (dismissible) {
                    forcedUpdateDialog.dismiss();
                }
            }
        };
        builder.title(activity.getResources().getString(R.string.update_title));
        builder.positiveAction(activity.getResources().getString(R.string.status_updated));
        builder.negativeAction(activity.getResources().getString(R.string.status_update_cancel));
        if (dismissible) {
            builder.neutralAction(activity.getResources().getString(R.string.my_efficiency_dialog_text));
        }
        builder.typeface(FontUtils.getRobotoTypeface());
        // The fragment is tagged with the activity's class name. commitAllowingStateLoss lets the
        // commit proceed after onSaveInstanceState instead of throwing, though the dialog may be
        // lost on state restore. The show event is logged only when the commit did not throw.
        try {
            SimpleDialogFragment fragment = SimpleDialogFragment
                    .newInstance(builder);
            FragmentTransaction transactionCompat = activity.getSupportFragmentManager().beginTransaction();
            transactionCompat.add(fragment,
                    activity.getClass().getSimpleName());
            transactionCompat.commitAllowingStateLoss();
            com.flurry.android.FlurryAgent.logEvent("forced_update_dialog_show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the store prompt with positive, neutral and negative buttons. Unlike
     * showUpdateDialog, it sets no back-key listener and leaves outside-touch cancelling at the
     * dialog's default.
     */
    public static void showStoreUpdateDialog(final HomeActivity activity, final Typeface typeface, final String appUrl) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MyDialogStyle) {
            @Override
            public void onNegativeActionClicked(SimpleDialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
                optionalUpdateDialog.dismiss();
            }

            @Override
            protected void onBuildDone(Dialog dialog) {
                optionalUpdateDialog = dialog;
                // Set the button color
                dialog.setColors(activity.getResources().getColor(R.color.a8), activity.getResources().getColor(R.color.a9));
                dialog.setTypeface(typeface);
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void onPositiveActionClicked(SimpleDialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                // Determine if it is the Google Play build
                if (activity.getResources().getString(R.string.google_market_name).equals("GooglePlay")) {
                    Uri uri = Uri.parse(appUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Dismissed after the launch attempt in both branches.
                optionalUpdateDialog.dismiss();
            }
        };
        builder.title(activity.getResources().getString(R.string.update_common_text));
        builder.positiveAction(activity.getResources().getString(R.string.status_updated));
        builder.neutralAction(activity.getResources().getString(R.string.my_efficiency_dialog_text));
        builder.negativeAction(activity.getResources().getString(R.string.status_update_cancel));
        builder.typeface(FontUtils.getRobotoTypeface());
        try {
            SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(builder);
            FragmentTransaction transactionCompat = activity.getSupportFragmentManager().beginTransaction();
            transactionCompat.add(fragment, activity.getClass().getSimpleName());
            transactionCompat.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
