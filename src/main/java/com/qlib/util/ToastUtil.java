/*
 * Shows short toasts from any code through a context kept in a static field, including the message
 * of a failed request.
 */
package com.qlib.util;

import android.content.Context;
import android.widget.Toast;

import com.qlib.network.response.RespError;

/**
 * Shows short toasts with the application context given by init.
 */
public class ToastUtil {

    private static Context sContext;

    /**
     * Must run before any showToast. The field keeps the application context, so it holds no
     * activity.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToast(int resId) {
        showToast(sContext.getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showRequestErrorToast(RespError error) {
        showToast(error.getErrorMsg());
    }
}
