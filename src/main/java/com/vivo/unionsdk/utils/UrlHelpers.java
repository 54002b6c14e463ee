/*
 * Builds a request signature over sorted parameters and fills in common account parameters.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.os.Build;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.open.MiitIds;

import java.util.Map;
import java.util.TreeMap;

public class UrlHelpers {
    public static String[] getSignParamForPostRequest(Map params) {
        StringBuilder content = new StringBuilder();
        // TreeMap orders the entries by key, so the signed text does not depend on map order:
        // {b=2, a=1} becomes "a=1&b=2".
        for (Object item : new TreeMap(params).entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (content.length() > 0) {
                content.append('&');
            }
            // A null value is sent as empty, so it is signed as empty.
            content.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        String sign = Wave.sign(content.toString());
        // Returns an empty array when signing yields null; otherwise it returns the pair {"sign",
        // value} for the caller to append.
        return sign == null ? new String[0] : new String[] {"sign", sign};
    }

    /**
     * Overwrites any existing pkgName, sdkVersion, model and androidId entries in params.
     */
    public static void appendAccountGeneralParams(Activity activity, Map params) {
        params.put("pkgName", activity.getPackageName());
        params.put("sdkVersion", "4.7.6.3");
        params.put("model", Build.MODEL);
        params.put("androidId", MiitIds.getAndroidId());
    }
}
