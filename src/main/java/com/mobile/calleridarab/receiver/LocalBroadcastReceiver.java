/*
 * Wraps a listener as a BroadcastReceiver so any caller can register it for any filter without
 * subclassing; each intent is passed straight on, without the context.
 */
package com.mobile.calleridarab.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each broadcast it receives to its listener.
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {

    public interface IntentListener {
        void onIntentReceived(Intent intent);
    }

    private final IntentListener listener;

    public LocalBroadcastReceiver(IntentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onIntentReceived(intent);
    }
}
