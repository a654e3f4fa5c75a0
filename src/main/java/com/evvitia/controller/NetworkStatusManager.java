/*
 * Answers whether the device has a connected network, using the connectivity service fetched when
 * the manager center creates this manager.
 */
package com.evvitia.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvitia.frame.mmanagercenter.MManager;

public class NetworkStatusManager extends MManager {

    private ConnectivityManager mConnectivityManager;

    @Override
    public void onManagerInit(Context context) {
        super.onManagerInit(context);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
