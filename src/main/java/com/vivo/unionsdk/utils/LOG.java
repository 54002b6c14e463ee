/*
 * Thin wrapper over android.util.Log that puts an optional prefix before each tag.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

public class LOG {
    public enum LogPrefix {
        SDKTOSDK
    }

    /**
     * Empty until init runs, so tags pass through unchanged; after init(SDKTOSDK), tag "Pay" logs
     * as "SDKTOSDK_Pay".
     */
    private static String prefix = "";

    public static void init(LogPrefix logPrefix) {
        prefix = logPrefix.name() + "_";
    }

    public static void d(String tag, String msg) {
        Log.d(prefix + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(prefix + tag, msg, t);
    }
}
