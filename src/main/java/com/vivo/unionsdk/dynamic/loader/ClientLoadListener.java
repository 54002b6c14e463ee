/*
 * Receives the loaded client and stores it, with its degrade client, on the manager. It then
 * records the load time, reports the init stability data and posts the queue initialisation to the
 * UI thread. One InitTiming object collects all costs: load cost here, dispatch cost in InitTask
 * and init cost in InitTimingCallback.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoadListener implements ClientLoader.LoadCallback
{
    final SdkInitManager manager;
    final ClientLoader loader;
    final StabilityReporter.InitTiming stabilityInfo;
    final long startTime;
    final Context context;
    final String appKey;
    final VivoConfigInfo configInfo;

    ClientLoadListener(SdkInitManager manager, ClientLoader loader, StabilityReporter.InitTiming stabilityInfo,
                              long startTime, Context context, String appKey, VivoConfigInfo config) {
        this.manager = manager;
        this.loader = loader;
        this.stabilityInfo = stabilityInfo;
        this.startTime = startTime;
        this.context = context;
        this.appKey = appKey;
        configInfo = config;
    }

    @Override
    public void onClientLoaded(ISdkClient client, int loadResult)
    {
        LOG.d("SdkInitManager", "client load success, loader=" + client.getClass().getClassLoader());

        manager.client = client;
        manager.degradeClient = loader.getDegradeClient();

        // The load cost runs from the start time taken in SdkInitManager.init up to now, so it
        // includes the thread hops. For example, a start of 1000 and a current time of 1350 give
        // 350 ms.
        stabilityInfo.loadCost = System.currentTimeMillis() - startTime;
        long initStart = System.currentTimeMillis();
        StabilityReporter.reportInit(context, loadResult, stabilityInfo);
        ThreadUtils.runOnUiThread(new InitTask(this, new InitTimingCallback(this, initStart)));
    }
}
