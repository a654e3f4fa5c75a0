/*
 * Turns a Volley failure into the one message string that is shown to the user, and prefers text
 * the server put in its error body over the transport error's own description.
 */
package com.qlib.network.response;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * A failed request. The message is the server's ("meta":{"msg"} of its answer) when it sent one,
 * else the transport's.
 */
public class RespError {

    private final String errorMsg;

    public RespError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // A failure without a network response skips body parsing. The body bytes are decoded as
        // UTF-8 whatever charset the headers name.
        String serverMsg = response == null ? null : serverMessage(new String(response.data, StandardCharsets.UTF_8));
        errorMsg = serverMsg != null ? serverMsg : String.valueOf(error);
    }

    /**
     * Each step that does not fit throws a RuntimeException that is caught here, so the result is
     * null and the transport text is used. That covers a body that is not a JSON object, a meta
     * that is not an object, and a msg that cannot be read as a string. For example,
     * {"meta":{"status":500,"msg":"X"}} gives X.
     */
    private static String serverMessage(String body) {
        try {
            JsonElement meta = JsonParser.parseString(body).getAsJsonObject().get("meta");
            JsonElement msg = meta == null ? null : ((JsonObject) meta).get("msg");
            return msg == null ? null : msg.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
