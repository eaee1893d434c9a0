/*
 * A callback that receives a single string from the code that produced it.
 */
package com.mobile.calleridarab.androidmvc.module;

public interface StringCallback {
	void onStringReceived(String text);
}
