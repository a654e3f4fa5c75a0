/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

/**
 * A signed-in account, or a status with the intent of the screen the user must go through.
 */
public class SignInResult {

    private final Status status;
    private final SignInHuaweiId account;
    private final Intent data;

    public SignInResult(Status status, SignInHuaweiId account, Intent data) {
        this.status = status;
        this.account = account;
        this.data = data;
    }

    public boolean isSuccess() {
        return status.getStatusCode() == 0;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return account;
    }

    public Status getStatus() {
        return status;
    }

    public Intent getData() {
        return data;
    }
}
