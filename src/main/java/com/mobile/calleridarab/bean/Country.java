package com.mobile.calleridarab.bean;

/**
 * A country of R.raw.countries, or the one saved in prefs "sharekey": its name, calling code
 * (digits) and ISO codes ("EG/EGY").
 */
public class Country {
    public String name;
    public String phoneCode;
    /**
     * Both ISO codes, split by "/". MultiJobService takes the first, lowercased: "EG/EGY" gives
     * "eg".
     */
    private String isoCode;

    public String getCountryName() {
        return name;
    }

    public void setCountryName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return phoneCode;
    }

    public void setCountryCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    /**
     * The calling code as dialled before a national number: "+" and the code.
     */
    public String getCountryPrefix() {
        // phoneCode "20" gives "+20"; a null phoneCode gives "+null".
        return "+" + phoneCode;
    }

    public String getCountryIso() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }
}
