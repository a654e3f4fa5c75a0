/*
 * Stand-in for the Huawei HMS account sign-in service (com.huawei.hms), which no registry serves:
 * only the members this app calls.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {

    void onResult(R result);
}
