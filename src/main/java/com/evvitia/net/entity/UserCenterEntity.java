/*
 * Carries the server's user answer, filled from JSON: a meta part with status and message, and the
 * user fields.
 */
package com.evvitia.net.entity;

import com.evvitia.net.model.UserCenterFeeds;

/**
 * The server's answer about a user: {"meta":{"status","msg"},"response":{...}}.
 */
public class UserCenterEntity {

    private Meta meta;
    /**
     * Null when the answer had no response part; translation then leaves the user unchanged.
     */
    private UserCenterFeeds response;

    public Meta getMeta() {
        return meta;
    }

    public UserCenterFeeds getResponse() {
        return response;
    }

    public static class Meta {

        private int status;
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
