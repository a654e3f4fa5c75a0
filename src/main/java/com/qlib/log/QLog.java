/*
 * Passes debug and warning messages, with their tag, straight to Android's log.
 */
package com.qlib.log;

import android.util.Log;

public class QLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
