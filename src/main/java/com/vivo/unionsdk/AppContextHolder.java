/*
 * Static holder of the application context; getContext returns null until init has run.
 */
package com.vivo.unionsdk;

import android.content.Context;

public class AppContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
