package com.evvitia.net.model;

/**
 * The web ad that evokes another app, kept by QDConfigManager as JSON.
 */
public class AdEvocative {

    private String url;
    private String scheme;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
