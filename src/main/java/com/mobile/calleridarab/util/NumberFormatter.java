package com.mobile.calleridarab.util;

import android.telephony.PhoneNumberUtils;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;

/**
 * A phone number as it is shown, grouped the way of the saved country.
 */
public class NumberFormatter {

    public static String format(String number) {
        if (number == null || number.isEmpty()) {
            return number;
        }
        String iso = PhoneLookupHelper.loadSavedCountry(ArabcilApplication.getInstance()).getCountryIso();
        // When the saved ISO holds several codes split by "/", the first decides. With none, the
        // phone's locale country is used.
        String formatted = PhoneNumberUtils.formatNumber(number, iso == null || iso.isEmpty() ? AppUtils.getCountry() : iso.split("/")[0]);
        // formatNumber gives null when it can't format, and the raw number is shown then.
        return formatted == null ? number : formatted;
    }
}
