/*
 * Asks the server whether newer offline lookup data exists, downloads the archive it names and
 * unpacks it into the database folder. startUpdate runs CheckUpdateTask. Its onPostExecute
 * schedules the next check twelve hours ahead and, when status is 1 and a data_url is present,
 * calls downloadData. The download is queued on a ThinDownloadManager and reported to the shared
 * listener, which matches each callback against the static downloadId. On completion the old
 * sqlite file is deleted and the archive is unzipped on a new thread. On failure the attempts are
 * counted in AppSettings and a new check is triggered.
 */
package com.mobile.calleridarab.androidmvc.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.FormPoster;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.DateUtil;
import com.mobile.calleridarab.util.Logger;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Checks for offline data updates and installs them.
 */
public class OfflineDataUpdater {
	/**
	 * Holds the id of the last queued request, starting at 0. Callbacks carrying any other id are
	 * ignored by the listener.
	 */
	private static int downloadId;
	/**
	 * A new manager with four threads is created on every downloadData call, replacing the
	 * previous reference.
	 */
	private static ThinDownloadManager downloader;

	// Callback for the downloader
	static OfflineDownloadListener listener = new OfflineDownloadListener();
	/**
	 * Tries the parallel thread-pool executor first. If that throws, it falls back to serial
	 * execution.
	 */
	public static void startUpdate(final Context context, final String time, final String cc, final String platform, final String packageName, final String appVersion, final String country) {
		// Start task to check update info
		CheckUpdateTask mCheckUpdateTask = new CheckUpdateTask(context, time, cc, platform, packageName, appVersion, country);
		try {
			mCheckUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			// A fresh task is needed because an AsyncTask instance can be executed at most once.
			mCheckUpdateTask = new CheckUpdateTask(context, time, cc, platform, packageName, appVersion, country);
			mCheckUpdateTask.execute();
		}
	}
	/**
	 * Downloads the offline data archive from the given url.
     */
	private static void downloadData(Context context, String url) {
		try {
			downloader = new ThinDownloadManager(4);
			File file = context.getExternalFilesDir("");
			Uri downloadUri = Uri.parse(url);
			Uri destinationUri = Uri.parse(file + "/offlinedata.zip");
			File original = new File(file + "/offlinedata.zip");
			// Deletes any earlier archive so the new download writes a fresh file at the same
			// path.
			if (original.exists()) {
				original.delete();
			}
			DownloadRequest request = new DownloadRequest(downloadUri);
			request.setDestinationURI(destinationUri);
			request.setPriority(DownloadRequest.Priority.HIGH);
			request.setDownloadContext("OfflineData");
			request.setStatusListener(listener);
			// A request is added only when the manager reports the stored id as not found.
			// Otherwise downloadId keeps its old value and no new download is queued.
			if (downloader.query(downloadId) == ThinDownloadManager.STATUS_NOT_FOUND) {
				downloadId = downloader.add(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by every request through the static listener field. It relies on downloadId to
	 * recognise the current download.
	 */
	static class OfflineDownloadListener implements DownloadStatusListenerV1 {

		@Override
		public void onDownloadFailed(final DownloadRequest request, int errorCode, String errorMessage) {
			int id = request.getDownloadId();
			if (id == downloadId) {
				if (Logger.debug) {
					Logger.logError("checkupdate", "onDownloadFailed");
				}
                int failed_times = AppSettings.getDownloadFailedTimes(ArabcilApplication.getInstance());
                // Retries only while the counter is below 2. The first failure moves it from 0 to
                // 1, the second from 1 to 2, and a third failure finds 2 and does nothing.
                // onDownloadComplete resets the counter to 0.
                if (failed_times < 2) {
                    AppSettings.setDownloadFailedTimes(ArabcilApplication.getInstance(), failed_times + 1);
                    // Sets the next check time to 0, resets the stored offline data and sends the
                    // check_offlinedata broadcast, so that a new update check follows the failure.
                    AppSettings.setNextCheckTime(ArabcilApplication.getInstance(), 0);
                    AppUtils.resetOfflineData(ArabcilApplication.getInstance());
                    ArabcilApplication.getInstance().sendBroadcast(new Intent("check_offlinedata"));
                    Log.e("checkupdate", request.getDownloadContext() + " id: " + id + " Failed: ErrorCode " + errorCode + ", " + errorMessage);
                }
			}
		}

		@Override
		public void onDownloadComplete(final DownloadRequest request) {
		     // Callbacks for requests other than the current download are ignored, like in
		     // onDownloadFailed.
		     if (request.getDownloadId() == downloadId) {
		    	if (Logger.debug) {
		    		Logger.logError("checkupdate", "onDownloadComplete");
		    	}
		    	// Clear failed_time
		    	AppSettings.setDownloadFailedTimes(ArabcilApplication.getInstance(), 0);
		    	try {
		    		// Delete old data
					File olddatabase = ArabcilApplication.getInstance().getDatabasePath("offlinedata.sqlite");
					// The old database is removed before unzipping starts. If the unzip then
					// fails, no offline data exists until a later download succeeds.
					if (olddatabase.exists()) {
						olddatabase.delete();
					}
					// Unzipping runs on its own thread, so this callback returns without waiting
					// for the archive to be unpacked.
					Thread newThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Unzip new data
								File downloadedFile = new File(ArabcilApplication.getInstance().getExternalFilesDir("") + "/offlinedata.zip");
								// The archive is unpacked into the parent folder of
								// offlinedata.sqlite, which is the place the old file was just
								// deleted from.
								String unzipLocation = ArabcilApplication.getInstance().getDatabasePath("offlinedata.sqlite").getParent();
								AppUtils.unzip(downloadedFile, unzipLocation);
							} catch (IOException e) {
								if (Logger.debug) {
									Logger.logError("checkupdate", "IOException:" + e.getLocalizedMessage());
								}
								// The old data is gone: the next check fetches the data again.
								AppSettings.setNextCheckTime(ArabcilApplication.getInstance(), 0);
								e.printStackTrace();
							}
						}
					});
			        newThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
		     }
		}

		/**
		 * Progress is not tracked. Only the failure and completion callbacks matter here.
		 */
		@Override
		public void onProgress(final DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
		}
	}
	
    /**
     * A raw AsyncTask, so doInBackground returns the reply as Object and onPostExecute calls
     * toString on it. All request parameters are fixed when the task is constructed.
     */
    static class CheckUpdateTask extends AsyncTask {
    	
        private String uid;
        private String stamp;
        private String time, cc, platform, packageName, appVersion, country;
        private Context context;

        public CheckUpdateTask(Context context, String time, String cc, String platform, String packageName, String appVersion, String country) {
            this.time = time;
            this.cc = cc;
            this.platform = platform;
            this.packageName = packageName;
            this.appVersion = appVersion;
            this.country = country;
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            String temp = null;
            try {
                // The uid and stamp are computed on the background thread just before the request,
                // and the stamp depends on the uid.
                uid = AppUtils.getUid(context);
                stamp = AppUtils.getStamp(context, uid);
            	if (Logger.debug) {
    				Logger.logError("checkupdate", "所有参数：\n" 
    						+ "time:" + time + "\n"
    						+ "time:" + DateUtil.formatDateTimeSeconds(AppSettings.getUpdateTime(context)) + "\n"
    						+ "cc:" + cc + "\n"
    						+ "platform:" + platform + "\n"
    						+ "packagename:" + packageName + "\n"
    						+ "uid:" + uid + "\n"
    						+ "version:" + appVersion + "\n"
    						+ "stamp:" + stamp + "\n"
    						+ "country:" + country + "\n");
    			}
                HashMap<String, String> encryptedparams = new HashMap<String, String>();
                encryptedparams.put("time", time);
                encryptedparams.put("cc", cc);
                encryptedparams.put("platform", platform);
                encryptedparams.put("package", packageName);
                encryptedparams.put("app_version", appVersion);
                encryptedparams.put("uid", uid);
                encryptedparams.put("stamp", stamp);
                encryptedparams.put("country", country);
                // temp stays null if anything before or during the post throws, and onPostExecute
                // then does nothing.
                temp = FormPoster.post("https://app.backend.example/proc/v1/cheupd.php", encryptedparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return temp;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null or empty reply leaves the stored next check time untouched.
            if (result != null && !"".equals(result.toString())) {
            	if (Logger.debug) {
    				Logger.logError("checkupdate", "result:" + result);
    			}
            	// Next check in 12 hours
            	long release_time = System.currentTimeMillis() + 12 * 3600 * 1000;
    			// 12 * 3600 * 1000 = 43,200,000 ms, which still fits in an int. The schedule is
    			// set before parsing, so a status other than 1 or a reply that is not JSON also
    			// waits for it.
    			AppSettings.setNextCheckTime(context, release_time);
        		try {
    				JSONObject resultJson = new JSONObject(result.toString());
    				// A missing status or data_url makes the getter throw. The catch below then
    				// skips the download.
    				if (resultJson.getInt("status") == 1) {
    					String dataurl = resultJson.getString("data_url");
    					if (dataurl != null && !"".equals(dataurl)) {
    						if (Logger.debug) {
    							Logger.logError("checkupdate", "dataurl:" + dataurl);
    						}
                            // Runs on the UI thread, but downloadData only queues the request and
                            // does not wait for it.
                            downloadData(context, dataurl);
    					}
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        }
    }
}
