package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.dynamic.loader.SdkInitManager;

/**
 * What the host side of the SDK offers a loaded client: its class loader and SDK version.
 */
public class HostEnvironment {
    public final ClassLoader classLoader;
    public final String sdkVersion;

    private HostEnvironment(ClassLoader classLoader, String sdkVersion) {
        this.classLoader = classLoader;
        this.sdkVersion = sdkVersion;
    }

    public static HostEnvironment get() {
        // Returns a new object on each call. The loader is the one that loaded the host SDK
        // classes, and the version is fixed.
        return new HostEnvironment(SdkInitManager.class.getClassLoader(), "4.7.6.3");
    }
}
