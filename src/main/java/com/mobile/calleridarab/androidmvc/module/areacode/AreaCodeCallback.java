/*
 * Callback that receives the area code found for a number, which may be null.
 */
package com.mobile.calleridarab.androidmvc.module.areacode;

import com.mobile.calleridarab.bean.AreaCode;

public interface AreaCodeCallback {
    void onResult(AreaCode areaCode);
}
