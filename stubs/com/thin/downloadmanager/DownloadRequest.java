// Stand-in for ThinDownloadManager (not served), as OfflineDataUpdater calls it: DownloadRequest,
// a file to fetch over http(s) into a destination.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    final Uri uri;
    Uri destination;
    Priority priority = Priority.NORMAL;
    Object context;
    DownloadStatusListenerV1 listener;
    int id;

    public DownloadRequest(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadContext(Object context) {
        this.context = context;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }

    public int getDownloadId() {
        return id;
    }

    public Object getDownloadContext() {
        return context;
    }
}
