package com.mobile.calleridarab.util;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;

/**
 * The form in which the offline database keeps its numbers: the international digits alone.
 */
public class NumberUtil {

    /**
     * A leading 00 is dropped and a national trunk 0 is replaced by the saved country's code; an
     * international number keeps its digits.
     */
    public static String standardize(String number) {
        // With "966", "0501234567" becomes "966501234567", and "00966…" and "+966…" both become
        // "966…". A null number throws.
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.startsWith("00")) {
            return digits.substring(2);
        }
        if (digits.startsWith("0")) {
            return PhoneLookupHelper.loadSavedCountry(ArabcilApplication.getInstance()).getCountryCode() + digits.substring(1);
        }
        return digits;
    }
}
