// Stand-in for ThinDownloadManager (not served), under the obfuscated names OfflineDataUpdater
// calls: DownloadStatusListenerV1. Called on the main thread.
package b.d.a;

public interface f {
    /** onDownloadFailed(request, errorCode, errorMessage) */
    void a(c_2 request, int errorCode, String errorMessage);

    /** onDownloadComplete(request) */
    void b(c_2 request);

    /** onProgress(request, totalBytes, downloadedBytes, progress) */
    void c(c_2 request, long totalBytes, long downloadedBytes, int progress);
}
