/*
 * Stand-in for the Xiaomi account sign-in service, which no registry serves: the device's Xiaomi
 * account is this stand-in's own state, which a run or test sets.
 */
package com.xiaomi.account;

import android.app.Activity;

public class XiaomiAccountClient {

    private static String[] sAccount;
    private static String sError = "未登录小米账号";

    /**
     * The account signed in on the device.
     */
    public static void setDeviceAccount(String uid, String token, String name, String iconUrl) {
        sAccount = new String[]{uid, token, name, iconUrl};
    }

    /**
     * No account signs in; authorize answers this message.
     */
    public static void clearDeviceAccount(String error) {
        sAccount = null;
        sError = error;
    }

    public static void authorize(Activity activity, Listener listener) {
        String[] account = sAccount;
        if (account == null) {
            listener.onError(sError);
        } else {
            listener.onSuccess(account[0], account[1], account[2], account[3]);
        }
    }

    public interface Listener {

        void onSuccess(String uid, String token, String name, String iconUrl);

        void onError(String message);
    }
}
