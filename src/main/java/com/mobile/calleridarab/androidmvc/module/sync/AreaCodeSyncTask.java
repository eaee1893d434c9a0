/*
 * Refreshes the local area code table from a lookup service in the background. doInBackground
 * posts the device, uid, app version, default country code and country as a form. It then reads
 * the reply's ac_list array and tc count, clears CountryCodeDao and saves one AreaCode per list
 * item. Last, it stores tc as the spam count and marks area codes as saved. Any exception is
 * printed, and the task returns an empty string.
 */
package com.mobile.calleridarab.androidmvc.module.sync;

import android.os.AsyncTask;
import android.util.Log;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.FormPoster;
import com.mobile.calleridarab.androidmvc.module.contacts.CountryCodeDao;
import com.mobile.calleridarab.bean.AreaCode;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaCodeSyncTask extends AsyncTask {
    String country;
    String device;
    String uid;
    String appVersion;
    String defaultCc;

    public AreaCodeSyncTask(String device, String appVersion, String defaultCc,String country) {
        this.device=device;
        this.appVersion=appVersion;
        this.defaultCc=defaultCc;
        this.country=country;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            uid = AppUtils.getUid(ArabcilApplication.getInstance());
            if(Logger.debug){
                Logger.logError("searchAC", "所有参数：\n"+"device:"+device+"\n"+"uid:"+uid
                        +"\n"+"version:"+appVersion+"\n"+"default_cc:"+defaultCc +"\n"+"country:"+country);
                Logger.logError("searchAC", "开始请求：");
            }
            HashMap<String, String> formContent = new HashMap<>();
            formContent.put("device", AppUtils.getDevice());
            formContent.put("uid", uid);
            formContent.put("app_version", appVersion);
            formContent.put("default_cc", defaultCc);
            formContent.put("country", country);
            String result = FormPoster.post("https://api.lookup.example/proc/v1/geafroda.php", formContent);

            // A null or empty reply leaves the table and both settings untouched.
            if(result==null||"".equals(result)) {
                Log.e("searchAC", "result为空");
            }else {
                Log.e("searchAC", "请求完成");
                Log.e("searchAC", "result:"+result);

                Log.e("searchAC", "开始保存");
                JSONObject jsonObject = new JSONObject(result);
                // getJSONArray and getInt throw when a key is missing or has the wrong type, which
                // ends the task through the catch.
                JSONArray tempJsonArray = jsonObject.getJSONArray("ac_list");
                int tc= jsonObject.getInt("tc");
                // Existing rows are deleted only once the reply has parsed.
                CountryCodeDao.getInstance().deleteAll();
                String spamcount=  String.valueOf(tc);
                // tc is stored as text, e.g. 1520 becomes "1520".
                AppSettings.setSpamCount(ArabcilApplication.getInstance(),spamcount);
                // If an item lacks belong_area or ac, the loop stops there: earlier items stay
                // saved, later ones are not, and the saved flag is not set.
                for (int i = 0; i < tempJsonArray.length(); i++) {
                    JSONObject tempJson = tempJsonArray.getJSONObject(i);
                    String areaName = tempJson.getString("belong_area");
                    String codes = tempJson.getString("ac");
                    AreaCode areaCode=new AreaCode();
                    areaCode.setAc(codes);
                    areaCode.setBelong_area(areaName);
                    CountryCodeDao.getInstance().save(areaCode);
                }
                Log.e("searchAC", "保存成功");
                // Set only after every item has been saved.
                AppSettings.setAreaCodeSaved(ArabcilApplication.getInstance(),true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return value carries no data, and onPostExecute does nothing beyond the base call.
        return "";
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
    }
}
