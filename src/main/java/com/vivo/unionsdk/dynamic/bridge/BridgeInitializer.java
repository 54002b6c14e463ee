package com.vivo.unionsdk.dynamic.bridge;

import com.vivo.unionsdk.dynamic.client.internal.HostEnvironment;

import java.util.Map;

/**
 * Keeps the host's environment and init params for the client side.
 */
public class BridgeInitializer {
    private static volatile HostEnvironment environment;
    private static volatile Map params;

    /**
     * Later calls replace both values. Volatile so other threads see the latest ones.
     */
    public static void init(HostEnvironment env, Map initParams) {
        environment = env;
        params = initParams;
    }
}
