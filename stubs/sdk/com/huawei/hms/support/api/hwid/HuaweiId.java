/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.support.api.hwid;

public class HuaweiId {

    public static final String SIGN_IN_API = "HuaweiID.API";

    public static final HuaweiIdApi HuaweiIdApi = new HuaweiIdApi();
}
