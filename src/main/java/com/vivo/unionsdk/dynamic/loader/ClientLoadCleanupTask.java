/*
 * Worker-thread half of a client load: it runs the full load, then removes the pending five-second
 * fallback from the UI thread queue.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoadCleanupTask extends SafetyTask
{
    final ClientLoader loader;
    final Context context;
    final int appType;
    final SafetyTask task;


    ClientLoadCleanupTask(ClientLoader loader, Context context, int appType, SafetyTask task) {
        this.loader = loader;
        this.context = context;
        this.appType = appType;
        this.task = task;
    }

    @Override
    public void doTask()
    {
        loader.loadClientInternal(context, appType);
        // Whichever of this load and the fallback first reaches the loader's synchronized callback
        // check delivers the client. Removing the fallback afterwards only stops a post that would
        // do nothing.
        ThreadUtils.removeFromUiThread(task);
    }
}
