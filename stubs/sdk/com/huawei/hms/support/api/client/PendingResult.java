/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.support.api.client;

/**
 * A result that is ready; the callback gets it when it is set.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
