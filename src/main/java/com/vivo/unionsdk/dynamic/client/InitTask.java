/*
 * Task that BaseClient.initSdk gives to SdkHooker.hook. doTask sets up the bridge with the host
 * environment and the original params, requests device ids again, sets StateTracker to 2 and then
 * calls the caller's onInitFinished.
 */
package com.vivo.unionsdk.dynamic.client;

import android.content.Context;

import com.vivo.unionsdk.core.state.StateTracker;
import com.vivo.unionsdk.dynamic.bridge.BridgeInitializer;
import com.vivo.unionsdk.dynamic.client.internal.HostEnvironment;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.Map;

class InitTask extends SafetyTask {
    final BaseClient client;
    final Map params;
    final Context context;
    final SdkInitCallback callback;

    InitTask(BaseClient client, Map params, Context context, SdkInitCallback callback) {
        this.client = client;
        this.params = params;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void doTask() {
        LOG.d("BaseClient", "sdk hook finished");

        BridgeInitializer.init(HostEnvironment.get(), params);

        MiitIds.getDeviceAvalidIds(context);
        // Set before the callback, so code run from onInitFinished already sees state 2, which
        // registerLoginInfo accepts.
        StateTracker.getInstance().setState(2);

        callback.onInitFinished();
    }
}
