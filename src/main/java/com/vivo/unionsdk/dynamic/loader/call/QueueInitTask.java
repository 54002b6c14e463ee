/*
 * Carries init's arguments to the UI thread as one task, so that client initialisation and the
 * replay of queued calls run there together.
 */
package com.vivo.unionsdk.dynamic.loader.call;

import android.content.Context;

import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.Map;

class QueueInitTask extends SafetyTask
{
    final ApiCallQueue queue;
    final ISdkClient client;
    final Context context;
    final String appKey;
    final Map extra;
    final SdkInitCallback initCallback;
    final InitCallback callback;

    QueueInitTask(ApiCallQueue queue, ISdkClient client, Context context, String appKey, Map extra,
                  SdkInitCallback initCallback, InitCallback callback)
    {
        this.queue = queue;
        this.client = client;
        this.context = context;
        this.appKey = appKey;
        this.extra = extra;
        this.initCallback = initCallback;
        this.callback = callback;
    }

    @Override
    public void doTask()
    {
        // initSdk comes before start, so queued calls reach the client only after initSdk has
        // returned. Swapping the two lines would replay them before the client was initialised.
        client.initSdk(context, appKey, extra, initCallback, callback);
        queue.start(client);
    }
}
