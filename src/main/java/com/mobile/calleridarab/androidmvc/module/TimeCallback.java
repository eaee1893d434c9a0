/*
 * A callback that receives a single long time value from the code that produced it.
 */
package com.mobile.calleridarab.androidmvc.module;

public interface TimeCallback {
	void onTimeReceived(long time);
}
