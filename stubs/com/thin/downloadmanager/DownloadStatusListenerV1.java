// Stand-in for ThinDownloadManager (not served), as OfflineDataUpdater calls it:
// DownloadStatusListenerV1. Called on the main thread.
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {
    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);

    void onDownloadComplete(DownloadRequest request);

    void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress);
}
