/*
 * Copies the caller's map, so that map is left unchanged, then adds the package name and a fixed
 * SDK version. It posts the result to the report server with no callback or parser, so any reply
 * is ignored.
 */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.f.HttpRequestHelper;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    public static void report(Map params, Context context) {
        HashMap body = new HashMap(params);
        body.put("pkgName", context.getPackageName());
        body.put("sdkVersion", "4.7.6.3");
        HttpRequestHelper.sendRequest("https://report.nimbus.example/report", body, null, null);
    }
}
