/*
 * Lazily created singleton over the SDK's preferences file; the first caller's application context
 * is kept and later contexts are ignored.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {
    private static SdkPreferences instance;
    private final SharedPreferences prefs;

    private SdkPreferences(Context context) {
        prefs = context.getSharedPreferences("unionsdk", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SdkPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply queues the write to disk without waiting for it.
        prefs.edit().putBoolean(key, value).apply();
    }
}
