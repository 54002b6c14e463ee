/*
 * Starts a named "getRealNameInfo" call with the activity as context and routes its result map
 * through RealNameCallback.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;

public class RealNameQuery
{
    public static void query(Activity activity, VivoRealNameInfoCallback callback)
    {
        SdkCall.newCall("getRealNameInfo").withContext(activity)
                .setCallback(new RealNameCallback(callback)).call();
    }
}
