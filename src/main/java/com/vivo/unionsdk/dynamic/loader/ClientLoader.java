/*
 * Loads the SDK client and hands exactly one result to a LoadCallback. The worker-thread load
 * prefers the newest downloaded client (result 0, or 2 if loading it fails) and otherwise builds
 * the local one (result 1). A UI-thread task posted for five seconds later delivers a local client
 * with result 3 if the worker has not finished. Both paths clear callback under the loader's lock,
 * so the later path does nothing. Each path also records the degrade client built with its client.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.loader.dex.DexInstaller;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.update.ClientDescriptor;
import com.vivo.unionsdk.dynamic.update.ClientRepository;
import com.vivo.unionsdk.dynamic.update.fetch.ClientFetcher;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoader
{
    /**
     * Pending listener. load sets it, and it is cleared under the loader's lock once a client is
     * delivered.
     */
    LoadCallback callback;
    private ISdkClient degradeClient;

    void load(final Context context, LoadCallback loadCallback, final int appType)
    {
        callback = loadCallback;
        // Falls back to the local client if loading takes longer than 5 seconds
        SafetyTask fallbackTask = new ClientLoadTask(this, context, appType);
        // The fallback is posted before the worker starts, so the worker's removal of it never
        // runs ahead of the post.
        ThreadUtils.runOnUiThread(5000L, fallbackTask);
        ThreadUtils.runOnWorkerThread(new ClientLoadCleanupTask(this, context, appType, fallbackTask));
    }

    void loadClientInternal(Context context, int appType)
    {
        ISdkClient client = null;
        // A dynamic load needs three things: a third-party app, "useSdkLoad" equal to "1" (the
        // default), and an API level of at least loadMinVer, which defaults to 23 (Android M). For
        // example, loadMinVer "26" on API 24 skips the dynamic load.
        String switchValue = ConfigManager.getInstance().getString("useSdkLoad", "1");
        boolean useSdkLoadSwitch = TextUtils.equals(switchValue, "1");

        String minVersionStr = ConfigManager.getInstance().getString("loadMinVer", String.valueOf(Build.VERSION_CODES.M));
        int minVersion = Helpers.stringToInt(minVersionStr, Build.VERSION_CODES.M);

        // 1 stays the result when no dynamic load is tried or no descriptor is found.
        int loadResult = 1;
        if (Helpers.isThirdApp() && useSdkLoadSwitch && Build.VERSION.SDK_INT >= minVersion) {

            if (!Helpers.isVivoMobile()) {
                ClientFetcher.fetch(context);
            }

            ClientDescriptor descriptor = ClientRepository.getInstance(context).findNewestClient();
            if (descriptor != null) {
                LOG.d("ClientLoader", "find new version, use version " + descriptor.version);

                client = loadDynamicClient(context, descriptor, appType);
                // A descriptor that is found but cannot be loaded gives result 2, and the code
                // still falls through to the local client below.
                loadResult = client != null ? 0 : 2;
                StabilityReporter.reportClientLoad(context, loadResult, descriptor.version, 1);
            }
        }
        if (client == null) {
            LOG.d("ClientLoader", "no new version, use local version");
            client = createLocalClient(context, appType);
        }
        synchronized (this) {
            if (callback != null) {
                callback.onClientLoaded(client, loadResult);
                callback = null;
            }
        }
    }

    /**
     * Also stores the degrade client, which the load listener hands to the manager.
     */
    final ISdkClient createLocalClient(Context context, int appType)
    {
        // collectStability hands over the recorded activities only once. Any later creation, local
        // or dynamic, therefore receives an empty array.
        IClientPolicy policy = new ClientPolicyImpl();
        degradeClient = policy.createDegradeClient(context);
        SparseArray stabilityRecords = SdkInitManager.getInstance().collectStability(context);
        return policy.createClient(context, "4.7.6.3", stabilityRecords, appType);
    }

    public ISdkClient getDegradeClient()
    {
        return degradeClient;
    }

    /**
     * Any Throwable from loading the dynamic client is reported and gives null, so the caller
     * falls back to the local client and reports result 2.
     */
    private ISdkClient loadDynamicClient(Context context, ClientDescriptor descriptor, int appType)
    {
        try {
            return loadDynamicClientUnsafe(context, descriptor, appType);
        } catch (Throwable thrown) {
            StabilityMonitor.getInstance().report(thrown, false);
            return null;
        }
    }

    private ISdkClient loadDynamicClientUnsafe(Context context, ClientDescriptor descriptor, int appType) throws Exception
    {
        // A descriptor that fails verification gives null, the same as a load failure, so the
        // caller reports 2.
        if (!DexInstaller.verify(context, descriptor)) {
            return null;
        }
        ClassLoader classLoader = DexInstaller.createClassLoader(context, descriptor);

        // The policy class is looked up by name in the new loader without being initialised, then
        // built through its no-argument constructor. This uses the dynamic copy of the class, not
        // the local import.
        Class clazz = Class.forName("com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl", false, classLoader);

        IClientPolicy implPolicy = (IClientPolicy) clazz.newInstance();
        degradeClient = implPolicy.createDegradeClient(context);
        SparseArray stabilityRecords = SdkInitManager.getInstance().collectStability(context);
        return implPolicy.createClient(context, "4.7.6.3", stabilityRecords, appType);
    }

    public interface LoadCallback
    {
        void onClientLoaded(ISdkClient client, int loadResult);
    }
}
