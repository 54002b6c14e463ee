/*
 * Holds a volatile flag that initMiitLibrary sets and nothing here clears.
 */
package com.vivo.unionsdk.utils;

public class MiitHelper {
    private static volatile boolean initialized;

    public static void initMiitLibrary() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
