/*
 * Wraps the account client's authorize call for an activity. It turns that listener's success and
 * error into the callback's login success and login error.
 */
package com.evvitia.util;

import android.app.Activity;

import com.xiaomi.account.XiaomiAccountClient;

/**
 * Signs in with the Xiaomi account of the device.
 */
public class XiaomiLoginUtil {

    private final Activity mActivity;

    public XiaomiLoginUtil(Activity activity) {
        mActivity = activity;
    }

    public void authorizeXM(final XiaomiLoginCallback callback) {
        XiaomiAccountClient.authorize(mActivity, new XiaomiAccountClient.Listener() {
            @Override
            public void onSuccess(String uid, String token, String name, String iconUrl) {
                // uid, token and icon url pass through unchanged, and the name arrives as the
                // username.
                callback.onLoginSuccess(uid, token, name, iconUrl);
            }

            @Override
            public void onError(String message) {
                callback.onLoginError(message);
            }
        });
    }

    public interface XiaomiLoginCallback {

        void onLoginSuccess(String uid, String token, String username, String iconUrl);

        void onLoginError(String errorInfo);
    }
}
