/*
 * Init callback for the degrade path started by initAndRun. It only logs that the degrade client
 * finished initialising.
 */
package com.vivo.unionsdk.dynamic.loader;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

class DegradeInitCallback implements SdkInitCallback
{
    final SdkInitManager manager;

    DegradeInitCallback(SdkInitManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onInitFinished()
    {
        LOG.i("SdkInitManager", "doDegrade, degrade client init ok!");
    }
}
