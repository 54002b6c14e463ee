/*
 * Small static helpers: lenient string parsing with defaults, package and process lookups, and
 * checks on the device maker, the process name and the class loader.
 */
package com.vivo.unionsdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.vivo.unionsdk.dynamic.loader.SharedClassLoader;

import java.util.List;

public class Helpers {
    /**
     * Null, blank, padded or out-of-range text makes parseInt throw NumberFormatException, so def
     * is returned; "12" gives 12.
     */
    public static int stringToInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean stringToBoolean(String s, boolean def) {
        // Only "true" or "false" in any letter case is parsed; null, "yes" or "1" all return def.
        if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
            return Boolean.parseBoolean(s);
        }
        return def;
    }

    public static int getAppVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks a package that is not installed.
            return -1;
        }
    }

    public static String getCurrentProcessNameNew(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Returns null when the process list is missing or has no entry whose pid matches this
        // process.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isVivoMobile() {
        return "Nimbus".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isThirdApp() {
        return !"com.vivo.sdkplugin".equals(Application.getProcessName());
    }

    /**
     * True only when this class was loaded through SharedClassLoader.
     */
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof SharedClassLoader;
    }
}
