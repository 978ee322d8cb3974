/*
 * Thin static wrappers over android.util.Log, plus a helper that renders a throwable's full stack
 * trace as text.
 */
package com.wa.sdk.common.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtil {

    private LogUtil() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null
        // here.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // A null throwable makes this line throw NullPointerException.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
