/*
 * Flags repeat calls: intercept returns true when the same key was last passed less than 1000 ms
 * ago. Every call, flagged or not, records the current time for that key.
 */
package com.vivo.unionsdk.utils;

import java.util.HashMap;
import java.util.Map;

public class DoubleCallInterceptor {
    private static final Map lastCalls = new HashMap();

    public static synchronized boolean intercept(String key) {
        long now = System.currentTimeMillis();
        Long last = (Long) lastCalls.put(key, now);
        return last != null && now - last < 1000;
    }
}
