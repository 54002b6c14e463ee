/*
 * Buffers API calls until a client is ready and then hands them over. init posts a QueueInitTask
 * to the UI thread, which initialises the client and only then calls start. Because enqueue and
 * start hold the same lock, each call is either added to the pending list before start replays it,
 * or it finds the client already set and is posted directly.
 */
package com.vivo.unionsdk.dynamic.loader.call;

import android.content.Context;

import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps calls until a client is initialised, then replays them in order; later calls run at once on
 * the UI thread.
 */
public class ApiCallQueue
{
    private final List pending = new ArrayList();
    private ISdkClient client;

    public synchronized void enqueue(ApiCall call)
    {
        if (client == null) {
            pending.add(call);
        } else {
            call.target = client;
            ThreadUtils.runOnUiThread(call);
        }
    }

    public void init(ISdkClient client, Context context, String appKey, Map extra,
                     SdkInitCallback initCallback, InitCallback callback)
    {
        ThreadUtils.runOnUiThread(new QueueInitTask(this, client, context, appKey, extra, initCallback, callback));
    }

    synchronized void start(ISdkClient client)
    {
        this.client = client;
        // Replay follows enqueue order. Once client is set, enqueue never adds to the list again,
        // so clearing it here leaves it empty for good.
        for (Object call : pending) {
            ((ApiCall) call).invoke(client);
        }
        pending.clear();
    }
}
