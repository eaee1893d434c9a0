package com.mobile.calleridarab.bean;

/**
 * What the server says of app versions: the lowest one still supported, and where to get the app
 * (empty when there is nowhere).
 */
public class UpdateInfo {
    private final String url;
    private final String minVersion;

    /**
     * Immutable: a new answer from the server needs a new object. url may be "" when there is
     * nowhere to get the app.
     */
    public UpdateInfo(String url, String minVersion) {
        this.url = url;
        this.minVersion = minVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getMinVersion() {
        return minVersion;
    }

    @Override
    public String toString() {
        return "UpdateInfo{url=" + url + ", minVersion=" + minVersion + "}";
    }
}
