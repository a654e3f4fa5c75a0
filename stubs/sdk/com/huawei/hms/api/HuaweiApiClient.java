/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;

/**
 * The connection to HMS. Whether the device's HMS connects is this stand-in's own state: the error
 * code that a run or test sets in connectionErrorCode, 0 to connect.
 */
public class HuaweiApiClient {

    public static int connectionErrorCode;

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private boolean mConnected;

    private HuaweiApiClient(Builder builder) {
        mCallbacks = builder.callbacks;
        mFailedListener = builder.failedListener;
    }

    public void connect(Activity activity) {
        mConnected = connectionErrorCode == 0;
        if (mConnected) {
            mCallbacks.onConnected();
        } else {
            mFailedListener.onConnectionFailed(new ConnectionResult(connectionErrorCode));
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * A connection answers at once here, so none is ever under way.
     */
    public boolean isConnecting() {
        return false;
    }

    public void disconnect() {
        mConnected = false;
    }

    public interface ConnectionCallbacks {

        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addApi(String api, HuaweiIdSignInOptions options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
