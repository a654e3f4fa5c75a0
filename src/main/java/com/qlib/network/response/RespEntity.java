package com.qlib.network.response;

import com.android.volley.NetworkResponse;

public class RespEntity<T> {

    private final T responseMeta;
    private final NetworkResponse httpResponseMeta;

    public RespEntity(T responseMeta, NetworkResponse httpResponseMeta) {
        this.responseMeta = responseMeta;
        this.httpResponseMeta = httpResponseMeta;
    }

    /**
     * @return the body parsed as T
     */
    public T getResponseMeta() {
        return responseMeta;
    }

    /**
     * @return the HTTP answer, with its status code and headers
     */
    public NetworkResponse getHttpResponseMeta() {
        return httpResponseMeta;
    }
}
