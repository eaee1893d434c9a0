/*
 * Static helpers for number lookup. They post a batch of numbers to a search endpoint, read
 * country and config JSON from raw resources, and read the SIM country and the saved country.
 * getInstance lazily creates one shared instance that carries a public countryInfo field.
 */
package com.mobile.calleridarab.androidmvc.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.bean.Country;
import com.mobile.calleridarab.util.AppUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLookupHelper {
    private static PhoneLookupHelper instance;
    public Country countryInfo;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static PhoneLookupHelper getInstance() {
        if (instance == null) instance = new PhoneLookupHelper();
        return instance;
    }

    /**
     * Only the number list and the device string are URL-encoded. The uid, version, country codes
     * and stamp are appended as given, so they must not contain & or =. The result is HttpPoster's
     * reply, or null when the post fails.
     */
    public static String searchNumbers(String numbers, String appEntry,
                                       String olduid, String appversion,
                                       String default_cc, String curcc,
                                       String stamp) {
        String result = "";
        try {
            String baseurl = "https://app.backend.example/api/v1/sealis.php";
            String encodednums = URLEncoder.encode(numbers, "UTF-8");
            String params = "tel_number_list=" + encodednums
                    + "&device=" + URLEncoder.encode(AppUtils.getDevice(), "UTF-8")
                    + "&uid=" + olduid
                    + "&app_version=" + appversion
                    + "&default_cc=" + default_cc
                    + "&cc=" + curcc
                    + "&stamp=" + stamp;
            result = HttpPoster.post(baseurl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Each array element must have the keys COUNTRY, COUNTRY CODE and ISO CODES. A missing key
     * throws JSONException to the caller, and so does an unreadable resource, because new
     * JSONArray("") throws.
     */
    public static List loadCountries(Context context) throws JSONException {
        String jsonstring = readCountriesRaw(context, null);
        JSONArray array = new JSONArray(jsonstring);
        JSONObject json;
        List<Country> list = new ArrayList<Country>();
        for (int i = 0; i < array.length(); i++) {
            Country country = new Country();
            json = array.getJSONObject(i);
            country.setCountryName(json.getString("COUNTRY"));
            country.setCountryCode(json.getString("COUNTRY CODE"));
            country.setIsoCode(json.getString("ISO CODES"));
            list.add(country);
        }
        return list;
    }
    /**
     * Returns the SIM country code in upper case, for example "sa" becomes "SA". Returns "" if the
     * lookup throws.
     */
    public static String getSimCountryIso(Context context) {
        String valueFromSim = "";
        try {
            valueFromSim = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueFromSim;
    }

    /**
     * Returns "" when the config resource cannot be parsed or has no such key, because getString
     * throws JSONException in both cases.
     */
    public static String getConfigValue(Context context, String key) {
        String result = "";
        try {
            String jsonstring = readConfigRaw(context);
            JSONObject jsonObject = new JSONObject(jsonstring);
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Missing preference keys give "", so the returned Country is never null, even if no country
     * was ever saved.
     */
    public static Country loadSavedCountry(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharekey", Context.MODE_MULTI_PROCESS);
        Country country = new Country();
        country.setCountryCode(sharedPreferences.getString("country_code", ""));
        country.setIsoCode(sharedPreferences.getString("country_iso", ""));
        country.setCountryName(sharedPreferences.getString("country_name", ""));
        return country;
    }
    
    /**
     * Lines are joined without line breaks. A read failure is swallowed and returns whatever was
     * read so far, possibly "".
     */
    public static String readCountriesRaw(Context context, String resultstring) {
        String result = "";
        try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(context.getResources().openRawResource(R.raw.countries)))) {
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                result = result + inputLine;
            }
        } catch (Exception e) {

        }
        return result;
    }
    
    /**
     * Works like readCountriesRaw but on the config resource, and it prints read failures instead
     * of dropping them silently.
     */
    public static String readConfigRaw(Context context) {
        String result = "";
        try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(context.getResources().openRawResource(R.raw.config)))) {
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                result += inputLine;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
