/*
 * Timed fallback that delivers a locally built client with result 3 if the worker-thread load has
 * not delivered one within five seconds.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

class ClientLoadTask extends SafetyTask
{
    final ClientLoader loader;
    final Context context;
    final int appType;

    ClientLoadTask(ClientLoader loader, Context context, int appType)
    {
        this.loader = loader;
        this.context = context;
        this.appType = appType;
    }

    @Override
    public void doTask()
    {
        // Locking the loader and clearing callback means the listener gets exactly one client,
        // whichever path arrives first.
        synchronized (loader) {
            if (loader.callback != null) {
                loader.callback.onClientLoaded(loader.createLocalClient(context, appType), 3);
                loader.callback = null;
            }
        }
    }
}
