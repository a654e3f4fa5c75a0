/*
 * Stand-in for the UMeng social share and sign-in service (com.umeng.socialize), which no registry
 * serves: only the members this app calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Install checks and sign-in. The account that each platform's app on the device holds is this
 * stand-in's own state, which a run or test sets with setPlatformAccount.
 */
public class UMShareAPI {

    public static final int ACTION_INFO = 2;
    public static final int ACTION_DELETE = 1;

    private static final UMShareAPI sInstance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> sAccounts = new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);
    private static final Set<SHARE_MEDIA> sAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareConfig mConfig;

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /**
     * @param account uid, name, iconurl, access_token, openid, unionid; null: no account signed in
     */
    public static void setPlatformAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            sAccounts.remove(platform);
        } else {
            sAccounts.put(platform, new HashMap<String, String>(account));
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return sAuthorized.contains(platform);
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = sAccounts.get(platform);
        if (account == null) {
            listener.onError(platform, ACTION_INFO, new IllegalStateException("no " + platform + " account on the device"));
            return;
        }
        sAuthorized.add(platform);
        listener.onComplete(platform, ACTION_INFO, new HashMap<String, String>(account));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        sAuthorized.remove(platform);
        if (listener != null) {
            listener.onComplete(platform, ACTION_DELETE, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
