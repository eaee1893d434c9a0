// Stand-in for ThinDownloadManager (not served), under the obfuscated names OfflineDataUpdater
// calls: DownloadRequest, a file to fetch over http(s) into a destination.
package b.d.a;

import android.net.Uri;

public class c_2 {
    /** Priority */
    public enum a_2 {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    final Uri uri;
    Uri destination;
    a_2 priority = a_2.NORMAL;
    Object context;
    f listener;
    int id;

    public c_2(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    /** setDestinationURI */
    public c_2 x(Uri destination) {
        this.destination = destination;
        return this;
    }

    /** setPriority */
    public c_2 C(a_2 priority) {
        this.priority = priority;
        return this;
    }

    /** setDownloadContext */
    public c_2 y(Object context) {
        this.context = context;
        return this;
    }

    /** setStatusListener */
    public c_2 D(f listener) {
        this.listener = listener;
        return this;
    }

    /** getDownloadId */
    public int l() {
        return id;
    }

    /** getDownloadContext */
    public Object j() {
        return context;
    }
}
