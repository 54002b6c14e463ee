/*
 * Invoker variant that needs no connection step: prepare switches logging to the SDK-to-SDK prefix
 * and reports readiness at once with 0, and start defers to the base class.
 */
package com.vivo.unionsdk.apkcall;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

public class SdkToApkInvoker extends ApkInvokerBase
{
    public SdkToApkInvoker(Context context, String appId, int mode, Callback callback)
    {
        super(context, appId, mode, callback);
    }

    @Override
    public void prepare()
    {
        LOG.init(LOG.LogPrefix.SDKTOSDK);
        if (callback != null) {
            callback.onPrepared(0);
        }
    }

    @Override
    public void start()
    {
        super.start();
    }
}
