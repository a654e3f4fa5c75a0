/*
 * Reads the app's own package info once, through the application context. It serves the version
 * name, and a longer version that appends the version code to it.
 */
package com.evvitia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's version from its manifest.
 */
public class PackageUtil {

    /**
     * Created by the first getInstance call; contexts passed in later calls are ignored.
     */
    private static PackageUtil sInstance;

    private final PackageInfo mPackageInfo;

    private PackageUtil(Context context) {
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, creation fails with an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static synchronized PackageUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PackageUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getVersionName() {
        return mPackageInfo.versionName;
    }

    /**
     * The four-part version: the version name followed by the version code, e.g. "3.6.0.1".
     */
    public String getqVersionName() {
        // The number of parts follows the version name. For example, "3.6" with code 12 gives
        // "3.6.12", which has three parts.
        return mPackageInfo.versionName + "." + mPackageInfo.versionCode;
    }
}
