/*
 * Chooses the SDK client implementation for this device; each call returns a new client.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.dynamic.client.LocalClient;
import com.vivo.unionsdk.dynamic.client.ProxyClient;
import com.vivo.unionsdk.e.a.GameLifecycleManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The maker's phones talk to the game-service app; every other phone gets the local client.
 */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        // The degrade path always gets the local client and skips lifecycle setup.
        return new LocalClient();
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray records, int appType) {
        // The lifecycle manager is set up with the records before either client is made.
        GameLifecycleManager.getInstance().init(context, records);
        return Helpers.isVivoMobile() ? new ProxyClient() : new LocalClient();
    }
}
