package com.mobile.calleridarab.util;

/**
 * The form in which the offline database keeps its numbers: the digits alone.
 */
public class NumberUtil {

    public static String standardize(String number) {
        return number.replaceAll("[^0-9]", "");
    }
}
