/*
 * Stand-in for the UMeng social share and sign-in service (com.umeng.socialize), which no registry
 * serves: only the members this app calls.
 */
package com.umeng.socialize.bean;

/**
 * A platform, with the package of its app on the device.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
