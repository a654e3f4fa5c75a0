/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.support.api.hwid;

/**
 * What a sign-in asks for.
 */
public class HuaweiIdSignInOptions {

    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    private boolean openId;
    private boolean accessToken;
    private boolean serverAuthCode;

    public static class Builder {

        private final HuaweiIdSignInOptions options = new HuaweiIdSignInOptions();

        public Builder(HuaweiIdSignInOptions base) {
            options.openId = base.openId;
            options.accessToken = base.accessToken;
            options.serverAuthCode = base.serverAuthCode;
        }

        public Builder requestOpenId() {
            options.openId = true;
            return this;
        }

        public Builder requestAccessToken() {
            options.accessToken = true;
            return this;
        }

        public Builder requestServerAuthCode() {
            options.serverAuthCode = true;
            return this;
        }

        public HuaweiIdSignInOptions build() {
            return options;
        }
    }
}
