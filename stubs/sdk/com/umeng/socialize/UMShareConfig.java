/*
 * Stand-in for the UMeng social share and sign-in service (com.umeng.socialize), which no registry
 * serves: only the members this app calls.
 */
package com.umeng.socialize;

public class UMShareConfig {

    private int sinaAuthType;
    private boolean needAuthOnGetUserInfo;

    public void setSinaAuthType(int authType) {
        sinaAuthType = authType;
    }

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
        needAuthOnGetUserInfo = needAuth;
    }
}
