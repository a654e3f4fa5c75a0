package com.evvitia.net.model;

/**
 * The web ad that evokes another app, kept by QDConfigManager as JSON.
 */
public class AdEvocative {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
