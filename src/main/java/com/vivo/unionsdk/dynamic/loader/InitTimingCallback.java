/*
 * Runs when the queue reports init finished. It forwards to the manager's init callback if one was
 * set, then records initCost measured from the moment the client was delivered.
 */
package com.vivo.unionsdk.dynamic.loader;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

class InitTimingCallback implements SdkInitCallback
{
    final ClientLoadListener listener;
    final long startTime;

    InitTimingCallback(ClientLoadListener listener, long startTime)
    {
        this.listener = listener;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished()
    {
        if (listener.manager.initCallback != null) {
            listener.manager.initCallback.onInitFinished();
        }
        listener.stabilityInfo.initCost = System.currentTimeMillis() - startTime;
        LOG.d("SdkInitManager", "init total cost time=" + listener.stabilityInfo);
    }
}
