/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

/**
 * Sign-in with the device's Huawei account. The account signed in on the device (null: none) and
 * whether this app is authorized to it are this stand-in's own state, which a run or test sets.
 */
public class HuaweiIdApi {

    public static final int STATUS_NOT_SIGNED_IN = 2001;
    public static final int STATUS_NOT_AUTHORIZED = 2002;
    public static final String ACTION_SIGN_IN = "com.huawei.hms.action.SIGN_IN";
    public static final String ACTION_AUTHORIZE = "com.huawei.hms.action.AUTHORIZE";

    public static SignInHuaweiId deviceAccount;
    public static boolean authorized;

    private static final String EXTRA_OPEN_ID = "openId";
    private static final String EXTRA_ACCESS_TOKEN = "accessToken";
    private static final String EXTRA_DISPLAY_NAME = "displayName";
    private static final String EXTRA_PHOTO_URL = "photoUrl";

    public PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
        if (deviceAccount == null) {
            return new PendingResult<SignInResult>(new SignInResult(new Status(STATUS_NOT_SIGNED_IN), null, new Intent(ACTION_SIGN_IN)));
        }
        if (!authorized) {
            return new PendingResult<SignInResult>(new SignInResult(new Status(STATUS_NOT_AUTHORIZED), null, new Intent(ACTION_AUTHORIZE)));
        }
        return new PendingResult<SignInResult>(new SignInResult(new Status(0), deviceAccount, null));
    }

    public PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
        authorized = false;
        return new PendingResult<SignOutResult>(new SignOutResult(new Status(0)));
    }

    /**
     * What the authorization screen hands back once the user allowed this app: the account.
     */
    public static Intent authorizeOnScreen() {
        authorized = true;
        return new Intent()
                .putExtra(EXTRA_OPEN_ID, deviceAccount.getOpenId())
                .putExtra(EXTRA_ACCESS_TOKEN, deviceAccount.getAccessToken())
                .putExtra(EXTRA_DISPLAY_NAME, deviceAccount.getDisplayName())
                .putExtra(EXTRA_PHOTO_URL, deviceAccount.getPhotoUrl());
    }

    public SignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_OPEN_ID) == null) {
            return new SignInResult(new Status(STATUS_NOT_AUTHORIZED), null, new Intent(ACTION_AUTHORIZE));
        }
        return new SignInResult(new Status(0), new SignInHuaweiId(data.getStringExtra(EXTRA_OPEN_ID),
                data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_PHOTO_URL)), data);
    }
}
