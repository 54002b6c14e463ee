/*
 * Shapes event and monitor reports into string maps and hands them to EventReporter, which adds
 * the package name and version and sends them.
 */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.f.DataLoadCallback;

import java.util.HashMap;

public class Reporter {
    public static void reportEvent(Context context, String eventId, String value) {
        reportEventWithExtra(context, eventId, value, null);
    }

    public static void reportEventWithExtra(Context context, String eventId, String value, String extra) {
        HashMap params = new HashMap();
        params.put("key", eventId);
        params.put("value", value);
        // A null extra is left out of the map rather than sent as an empty key.
        if (extra != null) {
            params.put("extra", extra);
        }
        EventReporter.report(params, context);
    }

    /**
     * type goes out as its decimal string; the caller's map is copied, so it is not changed.
     */
    public static void reportMonitor(HashMap params, Context context, int type, String pkgName, DataLoadCallback callback) {
        HashMap body = new HashMap(params);
        body.put("type", String.valueOf(type));
        body.put("monitorPkg", pkgName);
        EventReporter.report(body, context);
    }
}
