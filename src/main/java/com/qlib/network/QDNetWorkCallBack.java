package com.qlib.network;

import com.qlib.network.request.ReqEntity;
import com.qlib.network.response.RespEntity;
import com.qlib.network.response.RespError;

/**
 * The callbacks of a request, all on the main thread. onStart runs before the request is sent and
 * may refuse it; a sent request ends with onSuccess or onFail, then onFinish.
 */
public interface QDNetWorkCallBack<T> {

    /**
     * @return false to send nothing
     */
    boolean onStart();

    void onSuccess(ReqEntity<T> request, RespEntity<T> response);

    void onFail(ReqEntity<T> request, RespError response);

    void onFinish();
}
