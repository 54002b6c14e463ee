/*
 * Builds flat maps for init and client-load events and passes each one to EventReporter along with
 * the given context. Numbers go in as decimal text through String.valueOf.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.EventReporter;

import java.util.HashMap;

public class StabilityReporter {
    /**
     * timing must not be null. Each of its four phase costs becomes its own key.
     */
    public static void reportInit(Context context, int loadResult, InitTiming timing) {
        HashMap params = new HashMap();
        params.put("key", "init");
        params.put("loadResult", String.valueOf(loadResult));
        params.put("syncCost", String.valueOf(timing.syncCost));
        params.put("loadCost", String.valueOf(timing.loadCost));
        params.put("initCost", String.valueOf(timing.initCost));
        params.put("dispatchCost", String.valueOf(timing.dispatchCost));
        EventReporter.report(params, context);
    }

    public static void reportClientLoad(Context context, int result, String version, int type) {
        HashMap params = new HashMap();
        params.put("key", "clientLoad");
        params.put("result", String.valueOf(result));
        // version is stored as given, not through String.valueOf, so a null stays null.
        params.put("version", version);
        params.put("type", String.valueOf(type));
        EventReporter.report(params, context);
    }

    /**
     * Milliseconds spent in each phase of init.
     */
    public static class InitTiming {
        public long syncCost;
        public long loadCost;
        public long initCost;
        public long dispatchCost;

        /**
         * For example, costs 5, 120, 30 and 2 print as InitTiming{sync=5, load=120, init=30,
         * dispatch=2}.
         */
        @Override
        public String toString() {
            return "InitTiming{sync=" + syncCost + ", load=" + loadCost + ", init=" + initCost
                    + ", dispatch=" + dispatchCost + "}";
        }
    }
}
