/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.api;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
