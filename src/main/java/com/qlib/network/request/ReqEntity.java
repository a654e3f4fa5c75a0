/*
 * A Volley request that sends text fields and files as one multipart/form-data body and parses the
 * JSON answer into the given class. The builder methods collect params, files and headers and skip
 * nulls. send asks the callback's onStart and queues the request only on true. The answer is
 * parsed on Volley's worker, and the callback then gets onSuccess or onFail, each followed by
 * onFinish.
 */
package com.qlib.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.qlib.network.QDNetWorkCallBack;
import com.qlib.network.response.RespEntity;
import com.qlib.network.response.RespError;
import com.qlib.util.QDJsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A request whose JSON answer is parsed as T. Text fields and files go out as multipart/form-data.
 */
public class ReqEntity<T> extends Request<T> {

    private final Class<T> mClazz;
    private final QDNetWorkCallBack<T> mCallBack;
    /**
     * Ordered maps keep the parts in the order they were added; adding a name again replaces its
     * earlier value.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private final Map<String, File> mFiles = new LinkedHashMap<String, File>();
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    /**
     * A random boundary for each request, used between every part and in the content type.
     */
    private final String mBoundary = UUID.randomUUID().toString();
    private NetworkResponse mNetworkResponse;

    public ReqEntity(int method, String url, Class<T> clazz, QDNetWorkCallBack<T> callBack) {
        super(method, url, null);
        mClazz = clazz;
        mCallBack = callBack;
        // Volley keeps no cached copy of these answers.
        setShouldCache(false);
    }

    /**
     * A null value is left out.
     */
    public ReqEntity<T> addParam(String name, String value) {
        if (value != null) {
            mParams.put(name, value);
        }
        return this;
    }

    public ReqEntity<T> addFile(String name, File file) {
        if (file != null) {
            mFiles.put(name, file);
        }
        return this;
    }

    public ReqEntity<T> addHeader(String name, String value) {
        if (value != null) {
            mHeaders.put(name, value);
        }
        return this;
    }

    /**
     * The object on whose behalf the request runs; it tags the request.
     */
    public ReqEntity<T> setRequestInvoker(Object invoker) {
        setTag(invoker);
        return this;
    }

    /**
     * Sends the request unless the callback's onStart refuses it.
     */
    public ReqEntity<T> send(RequestQueue queue) {
        if (mCallBack.onStart()) {
            queue.add(this);
        }
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        // Text parts come first, then files, then the closing boundary. With nothing added, the
        // body is only the closing line.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                writePart(body, "name=\"" + param.getKey() + "\"", "text/plain; charset=utf-8",
                        param.getValue().getBytes(StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, File> file : mFiles.entrySet()) {
                writePart(body, "name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getName() + "\"",
                        "application/octet-stream", Files.readAllBytes(file.getValue().toPath()));
            }
            body.write(("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return body.toByteArray();
    }

    private void writePart(ByteArrayOutputStream body, String disposition, String type, byte[] content) throws IOException {
        // For example, the param uid=42 becomes the boundary line, a Content-Disposition line with
        // name="uid", a Content-Type line, a blank line, the bytes 42 and a CRLF.
        body.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; " + disposition
                + "\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Kept for deliverResponse, which runs later and passes it to the callback inside the
        // RespEntity.
        mNetworkResponse = response;
        // The body is decoded as UTF-8, whatever charset the server declared.
        T meta = QDJsonUtil.Json2Object(new String(response.data, StandardCharsets.UTF_8), mClazz);
        return Response.success(meta, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        mCallBack.onSuccess(this, new RespEntity<T>(response, mNetworkResponse));
        // onFinish follows either outcome, after onSuccess here or after onFail below.
        mCallBack.onFinish();
    }

    @Override
    public void deliverError(VolleyError error) {
        mCallBack.onFail(this, new RespError(error));
        mCallBack.onFinish();
    }
}
