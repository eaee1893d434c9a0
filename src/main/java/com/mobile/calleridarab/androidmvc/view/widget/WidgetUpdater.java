package com.mobile.calleridarab.androidmvc.view.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's home-screen widgets to redraw, with what changed (type) and a count.
 */
public class WidgetUpdater {

    public static void update(Context context, int type, int count, Object data) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // setPackage limits the broadcast to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }
}
