package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkHooker {
    /**
     * apkPath may be null; the task runs on the UI thread once hooking is done.
     */
    public static void hook(Context context, String apkPath, Runnable onFinished) {
        LOG.d("SdkHooker", "hook, plugin path = " + apkPath);
        // onFinished is always posted to the UI thread, even when apkPath is null.
        ThreadUtils.runOnUiThread(onFinished);
    }
}
