package com.mobile.calleridarab.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener: the notification access that the start screens, the settings
 * and blocking on Android 8.0/8.1 ask the user for is access to it.
 */
public class NotificationService extends NotificationListenerService {
}
