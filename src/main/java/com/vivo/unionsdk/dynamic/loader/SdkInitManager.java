/*
 * Singleton entry point for SDK startup. init prepares config and stability recording, creates the
 * proxy client at once, may install a host blacklist verifier, and starts ClientLoader. The
 * loader's listener later stores the real client and initialises taskQueue. Until then, calls on
 * the proxy from getClient wait in taskQueue, which also serves the degrade path in initAndRun.
 * Stability records are handed out once, to whichever client creation asks first.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.PrivacyManager;
import com.vivo.unionsdk.e.a.a.StabilityRecorder;
import com.vivo.unionsdk.dynamic.loader.call.ApiCallQueue;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.net.SdkHostnameVerifier;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.EventReporter;
import com.vivo.unionsdk.startup.Startup;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class SdkInitManager
{
    /**
     * API names whose repeated calls within one second the proxy drops.
     */
    static final Set singleCallApis = new HashSet();

    private boolean enabled = true;

    /**
     * Set by ClientLoadListener when loading finishes and null before that.
     */
    ISdkClient client;
    /**
     * Set together with client after loading. initAndRun initialises the queue with it, so it
     * relies on loading having finished.
     */
    ISdkClient degradeClient;
    private ISdkClient proxyClient;

    final HostnameVerifier defaultVerifier = new SdkHostnameVerifier(false);

    /**
     * Filled from each config passed to init or initAndRun and from addExtraInfo. This map is
     * passed to the queue on init.
     */
    final Map extraInfo = new HashMap();
    final ApiCallQueue taskQueue = new ApiCallQueue();

    private StabilityRecorder stabilityRecorder = new StabilityRecorder();

    SdkInitCallback initCallback;

    static
    {
        singleCallApis.add("payV2");
        singleCallApis.add("payNowV2");
        singleCallApis.add("login");
    }

    public static SdkInitManager getInstance()
    {
        return SingletonHolder.instance;
    }

    private SdkInitManager()
    {
    }

    private void applyHostBlacklist(Context context)
    {
        try {
            String switchValue = ConfigManager.getInstance().getString("hostBlockSwitch", "false");
            // Blocking is enabled by any switch value other than exactly "false". The default
            // "false" leaves the default verifier in place.
            if (TextUtils.equals(switchValue, "false")) {
                return;
            }

            String packageList = ConfigManager.getInstance().getString("hostBlockPackages", "");
            // The package check is a substring test on the configured list. For example, the list
            // "p.q.app,p.q.game" matches the package "p.q.app".
            if (packageList.contains(context.getPackageName())) {
                String blacklist = ConfigManager.getInstance().getString("hostBlackList", "");
                // Replaces the process-wide default verifier for HttpsURLConnection instances
                // created after this point.
                HttpsURLConnection.setDefaultHostnameVerifier(
                        new BlacklistHostnameVerifier(this, blacklist));
            }
        } catch (Exception e) {
            LOG.e("SdkInitManager", "SwitchPolicyManager", e);
        }
    }

    public void setInitCallback(SdkInitCallback callback)
    {
        initCallback = callback;
    }

    public void init(final Context context, final String appKey, final VivoConfigInfo config)
    {
        // Config must be initialised before ClientLoader reads useSdkLoad and loadMinVer. The
        // recorder must be registered before the loaded client collects stability.
        Startup.prepare();
        ConfigManager.getInstance().init(context);

        final StabilityReporter.InitTiming stabilityRecord = new StabilityReporter.InitTiming();
        long startTime = System.currentTimeMillis();
        StabilityMonitor.getInstance().init(context);
        stabilityRecorder.register(context);

        config.appendToMap(extraInfo);
        PrivacyManager.getInstance().init(config.isPassPrivacy(), config.getAppType());
        // Creating the proxy here means calls made during loading already find a client that
        // queues them.
        getClient();
        applyHostBlacklist(context);

        ClientLoader loader = new ClientLoader();
        loader.load(context, new ClientLoadListener(
                this, loader, stabilityRecord, startTime, context, appKey, config), config.getAppType());

        // syncCost covers only the work on the calling thread, because load returns right after
        // posting its tasks.
        stabilityRecord.syncCost = System.currentTimeMillis() - startTime;
    }

    public void addExtraInfo(String key, String value)
    {
        extraInfo.put(key, value);
    }

    public SparseArray collectStability(Context context)
    {
        // The first call unregisters the recorder and returns its activities. Every later call
        // gets an empty SparseArray.
        if (stabilityRecorder == null) {
            return new SparseArray();
        }

        stabilityRecorder.unregister(context);
        SparseArray records = stabilityRecorder.getActivities();
        stabilityRecorder = null;
        return records;
    }

    public ClassLoader getClientClassLoader()
    {
        // Before loading, classes resolve through this SDK's own loader. After loading, they
        // resolve through the loader that produced the client.
        return client == null ? getClass().getClassLoader() : client.getClass().getClassLoader();
    }

    public ISdkClient getClient()
    {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    public void initAndRun(Context context, String appKey, VivoConfigInfo config)
    {
        config.appendToMap(extraInfo);
        taskQueue.init(degradeClient, context,
                appKey, extraInfo, new DegradeInitCallback(this), config.getInitCallback());
    }

    // Calls made before the real client is loaded are queued by the proxy
    private ISdkClient createProxyClient()
    {
        return (ISdkClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ISdkClient.class }, new ClientProxyHandler(this));
    }

    public void reportResult(Context context, String errorCode, String detail)
    {
        Map params = new HashMap();
        params.put("key", "380");
        params.put("code", errorCode);
        params.put("reason", detail);
        // issuc is "0" only when the error code is "0", and "1" for every other code.
        params.put("issuc", TextUtils.equals("0", errorCode) ? "0" : "1");
        EventReporter.report(params, context);
    }

    private static class SingletonHolder
    {
        private static final SdkInitManager instance = new SdkInitManager();
    }
}
