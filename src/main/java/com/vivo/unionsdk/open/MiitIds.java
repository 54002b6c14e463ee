/*
 * Static cache of the Android ID. getAndroidId returns null until getDeviceAvalidIds has run while
 * MiitHelper reports it is initialised.
 */
package com.vivo.unionsdk.open;

import android.content.Context;
import android.provider.Settings;

import com.vivo.unionsdk.utils.MiitHelper;

public class MiitIds {
    /**
     * volatile, so a value written on one thread is seen by readers on other threads.
     */
    private static volatile String androidId;

    /**
     * Reads the device id only once MiitHelper allows it.
     */
    public static void getDeviceAvalidIds(Context context) {
        if (MiitHelper.isInitialized()) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getAndroidId() {
        return androidId;
    }
}
