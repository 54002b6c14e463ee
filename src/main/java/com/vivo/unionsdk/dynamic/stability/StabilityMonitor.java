/*
 * Process-wide singleton that turns a throwable into a crash event for EventReporter. init is
 * expected to run before report, because report passes on whatever context is stored.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.report.EventReporter;

import java.util.HashMap;

public class StabilityMonitor {
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();
    private Context context;

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context rather than the caller's, so an Activity passed in is not
        // held.
        this.context = context.getApplicationContext();
    }

    public void report(Throwable thrown, boolean fatal) {
        HashMap params = new HashMap();
        params.put("key", "crash");
        params.put("fatal", String.valueOf(fatal));
        params.put("stack", Log.getStackTraceString(thrown));
        EventReporter.report(params, context);
    }
}
