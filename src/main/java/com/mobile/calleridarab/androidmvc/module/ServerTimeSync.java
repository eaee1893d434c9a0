/*
 * Fetches the server's clock on a background executor and stores, in seconds, how far the local
 * clock is ahead of it. The reply body is passed through w.de before it is parsed as JSON. A
 * status of 1 with a timestamp field yields the offset. The cf-server response header is also
 * saved through AppUtils.
 */
package com.mobile.calleridarab.androidmvc.module;

import android.content.Context;

import com.android.boom.w;
import com.mobile.calleridarab.util.AppExecutors;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONObject;

public class ServerTimeSync {
	public static void syncServerTime(final Context context) {
		AppExecutors.getInstance().executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
				    params.put("device", "android");
				    params.put("uid", AppUtils.getUid(context));
				    params.put("app_version", AppUtils.getAppVersion(context));
				    if (Logger.debug) {
				    	Logger.logError("servertime", "servertime");
				    }
				    String url = "https://app.backend.example/api/v1/sertim.php";
			        // execute blocks, which is acceptable here because the whole request already
			        // runs on an executor thread.
			        RequestCall call = OkHttpUtils.post().url(url).params(params).build();
			        Response response = call.execute();
			        if (response != null && response.isSuccessful()) {
			        	// string() reads the whole body and closes it, so this branch needs no
			        	// separate close call.
			        	String body = response.body().string();
			        	if (body != null && !"".equals(body)) {
			        		if (Logger.debug) {
							    	Logger.logError("servertime", "result:" + body);
							}
			        		body = w.de(body);
			        		if (Logger.debug) {
							    	Logger.logError("servertime", "decode_result:" + body);
							}
			        		try {
			        			JSONObject result = new JSONObject(body);
			        			if (result.getInt("status") == 1) {
			        				String timestamp = result.getString("timestamp");
			        				if (Logger.debug) {
									    	// Appending "000" turns seconds into milliseconds for
									    	// Date, so "940" becomes "940000".
									    	Logger.logError("servertime", "time=" + timestamp + "日期：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(timestamp + "000"))));
									}
			        				// The offset is local seconds minus server seconds. For
			        				// example, a local time of 1000 s and a server timestamp of
			        				// "940" give 60, meaning the device clock is 60 s ahead.
			        				long midtime = System.currentTimeMillis() / 1000 - Long.parseLong(timestamp);
			        				// Save the offset between local and server time
			        				AppSettings.setServerTimeOffset(context, midtime);
			        				if (Logger.debug) {
								    	Logger.logError("servertime", "midtime=" + String.valueOf(midtime));
								    }
			        			}
			        		} catch (Exception e) {
			        			e.printStackTrace();
			        		}
			        	}
			        	// The header is read even when the body was empty or failed to parse. A
			        	// missing header gives null, and that null is passed on to setCfServer.
			        	Headers headers = response.headers();
			        	if (headers != null) {
			        		String key = headers.get("cf-server");
			        		AppUtils.setCfServer(context, key);
			        	}
			        } else if (response != null) {
			        	// An unsuccessful response is closed without being read, and the stored
			        	// offset is left unchanged.
			        	response.close();
			        }
				} catch (Exception e) {
					if (Logger.debug) {
				    	Logger.logError("servertime", "Exception:" + e.getLocalizedMessage());
				    }
					e.printStackTrace();
				}
			}
		});
	}

}
