/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Intent;

public class HuaweiApiAvailability {

    /** HMS missing, to be updated, or disabled: a screen can lead the user out of these. */
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final String ACTION_RESOLVE_ERROR = "com.huawei.hms.action.RESOLVE_ERROR";

    private static final HuaweiApiAvailability sInstance = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return sInstance;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == SERVICE_MISSING || errorCode == SERVICE_VERSION_UPDATE_REQUIRED || errorCode == SERVICE_DISABLED;
    }

    /**
     * Starts the resolution screen; its result carries the outcome under "intent.extra.RESULT".
     */
    public void resolveError(Activity activity, int errorCode, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_RESOLVE_ERROR).putExtra("errorCode", errorCode), requestCode);
    }
}
