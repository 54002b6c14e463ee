/*
 * Thin wrapper that returns Build.PRODUCT, the device's product name.
 */
package com.vivo.unionsdk.utils;

import android.os.Build;

public class Device {
    public static String getProductName() {
        return Build.PRODUCT;
    }
}
