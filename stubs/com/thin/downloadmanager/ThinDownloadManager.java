// Stand-in for ThinDownloadManager (not served), as OfflineDataUpdater calls it: downloads on its
// own threads through okhttp3 (OkHttpUtils' client) and reports to the
// request's listener on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

public class ThinDownloadManager {
    public static final int STATUS_RUNNING = 1 << 2;
    public static final int STATUS_NOT_FOUND = 1 << 6;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;

    private static final AtomicInteger lastId = new AtomicInteger();
    private final ExecutorService pool;
    private final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThinDownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    /** The request's status. */
    public int query(int downloadId) {
        return running.containsKey(downloadId) ? STATUS_RUNNING : STATUS_NOT_FOUND;
    }

    /** Starts the request and gives its id. */
    public int add(final DownloadRequest request) {
        request.id = lastId.incrementAndGet();
        running.put(request.id, request);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return request.id;
    }

    private void download(final DownloadRequest request) {
        Request get = new Request.Builder().url(request.uri.toString()).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(get).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            final long total = response.body().contentLength();
            long done = 0;
            File file = new File(request.destination.getPath());
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long downloaded = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = total > 0 ? (int) (downloaded * 100 / total) : 0;
                            request.listener.onProgress(request, total, downloaded, progress);
                        }
                    });
                }
            }
            running.remove(request.id);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadComplete(request);
                }
            });
        } catch (final Exception e) {
            running.remove(request.id);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadFailed(request, ERROR_HTTP_DATA_ERROR, e.getMessage());
                }
            });
        }
    }
}
