/*
 * UI-thread step that initialises the call queue with the loaded client, app key, extra info and
 * both init callbacks. It records how long that call took as dispatchCost.
 */
package com.vivo.unionsdk.dynamic.loader;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.SafetyTask;

class InitTask extends SafetyTask
{
    final ClientLoadListener listener;
    final SdkInitCallback initCallback;

    InitTask(ClientLoadListener listener, SdkInitCallback initCallback)
    {
        this.listener = listener;
        this.initCallback = initCallback;
    }

    @Override
    public void doTask()
    {
        long startTime = System.currentTimeMillis();
        listener.manager.taskQueue.init(listener.manager.client, listener.context,
                listener.appKey, listener.manager.extraInfo, initCallback, listener.configInfo.getInitCallback());
        listener.stabilityInfo.dispatchCost = System.currentTimeMillis() - startTime;
    }
}
