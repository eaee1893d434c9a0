package com.mobile.calleridarab.androidmvc.controller;

import android.app.Activity;

/**
 * Base of the guides shown over the system's settings screens: plain activities, which apply no
 * saved language and count no page.
 */
public class NormalBaseActivity extends Activity {
}
