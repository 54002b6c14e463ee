/*
 * Holds the client behaviour that LocalClient and ProxyClient share. initSdk copies the params map
 * into configInfo and sets up privacy first. checkProcess then validates the thread and the app id
 * and decides whether this is the configured process. Only in that process does initSdk start the
 * singleton managers and hand the rest of start-up to SdkHooker with an InitTask, which is where
 * the caller's init callback fires. StateTracker moves to 1 here, to 2 in InitTask, and to 3 then
 * 4 in registerLoginInfo. Subclasses call super.initSdk first and then read isOtherProcess to skip
 * their own setup.
 */
package com.vivo.unionsdk.dynamic.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppContextHolder;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.AuthenticManager;
import com.vivo.unionsdk.core.PrivacyManager;
import com.vivo.unionsdk.core.state.StateTracker;
import com.vivo.unionsdk.dynamic.client.call.CallHandlerFactory;
import com.vivo.unionsdk.dynamic.client.hook.SdkHooker;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseClient implements ISdkClient {
    /**
     * Set to true by checkProcess when the current process name differs from the configured one;
     * no shown code resets it. Subclasses test it right after super.initSdk and in their
     * order-handler registration.
     */
    protected boolean isOtherProcess = false;

    /**
     * Filled from the init params map. checkProcess may write appType 1 back into it, and
     * subclasses pass this same object to their own managers.
     */
    protected VivoConfigInfo configInfo = new VivoConfigInfo();

    @Override
    public String getVersion() {
        return "4.7.6.3";
    }

    @Override
    public void showCoolLight(int colorIndex) {

    }

    @Override
    public void gameVibrate(int vibrateModel) {

    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public void initSdk(Context context, String appId, Map params,
                        SdkInitCallback initCallback, InitCallback managerCallback) {
        // Must run before the privacy init, which reads isPassPrivacy and appType from it. At this
        // point appType is as parsed, so it can still be -1, because checkProcess applies the
        // default of 1 only afterwards.
        configInfo.fromMap(params);
        configInfo.setInitCallback(managerCallback);
        PrivacyManager.getInstance().init(configInfo.isPassPrivacy(), configInfo.getAppType());

        // Throws IllegalArgumentException off the main thread or for an empty appId, before any
        // manager is started. In another process the method returns with only configInfo and
        // privacy set up.
        checkProcess(context, appId, configInfo);
        if (isOtherProcess) {
            return;
        }

        Wave.init();
        MiitHelper.initMiitLibrary();
        // Device ids are requested here and again in InitTask.doTask after hooking.
        MiitIds.getDeviceAvalidIds(context);
        AppContextHolder.init(context);
        ChannelManager.getInstance().init(context);
        ConfigManager.getInstance().init(context);
        initModelList(context);

        AuthenticManager.getInstance().setAppId(appId);

        // State 1 marks init as started. InitTask sets 2 just before calling onInitFinished, and
        // registerLoginInfo acts only while the state is 2 or lower.
        StateTracker.getInstance().setState(1);

        // The "apkPath" entry is cast to String, so a non-String value throws ClassCastException.
        // The caller's SdkInitCallback travels inside InitTask and receives onInitFinished from
        // InitTask.doTask, not from this method.
        SdkHooker.hook(context, (String) params.get("apkPath"), new InitTask(this, params, context, initCallback));
    }

    // Marks the client as running in another process when the current process is not the configured one.
    private boolean checkProcess(Context context, String appId, VivoConfigInfo configInfo) {
        // initSdk必须在主线程
        if (Looper.myLooper() != context.getMainLooper()) {
            // A thread without a Looper gets null from myLooper, which also differs from the main
            // looper and throws.
            throw new IllegalArgumentException("initSdk must in main thread!");
        }

        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId must not be null!");
        }

        String process = configInfo.getProcessName();
        // With no configured name the package name is used. Example: package "com.example.game"
        // lets only the main process, named "com.example.game", through, while
        // "com.example.game:remote" is treated as another process.
        if (TextUtils.isEmpty(process)) {
            process = context.getPackageName();
        }

        int appType = configInfo.getAppType();
        // -1 counts as unset. The default 1 is written back so that later readers of configInfo,
        // such as the subclasses' managers, see it.
        if (appType == -1) {
            appType = 1;
            configInfo.setAppType(appType);
        }

        String currentProcess = Helpers.getCurrentProcessNameNew(context);
        LOG.d("BaseClient", "initSdk, process = " + process + ", currentProcessName = " + currentProcess);

        // Exact string comparison; a null current process name also makes this an other process.
        if (!process.equals(currentProcess)) {
            isOtherProcess = true;
            // initSdk reads the isOtherProcess field rather than this return value.
            return false;
        }
        return true;
    }

    private void initModelList(Context context) {
        String key;
        // The key chosen here is reused by ModelListCallback both as the config entry to read and
        // as the SdkPreferences key to write.
        if (Helpers.isVivoMobile()) {
            key = "H5ModelList";
        } else {
            key = "APKModelList";
        }

        // Loads config for this app's own package; the result is written only when the listener's
        // onConfigLoaded runs.
        ConfigManager.getInstance().loadConfig(context.getPackageName(), new ModelListCallback(this, key, context));
    }

    @Override
    public void onCrash(Throwable ex) {
        StabilityMonitor.getInstance().report(ex, true);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The package name fills both t_from and pkgName; the other entries are fixed strings
        // passed unchanged to the jump.
        Map cmdParamMap = new HashMap();
        cmdParamMap.put("j_type", "1");
        cmdParamMap.put("t_from", activity.getPackageName());
        cmdParamMap.put("pkgName", activity.getPackageName());
        cmdParamMap.put("origin", "841");
        cmdParamMap.put("union_origin", "118");
        JumpUtils.jumpToGameCenter(activity, "nimbusgame://game.nimbus.example/openjump", activity.getPackageName(), cmdParamMap);
    }

    @Override
    public void reset() {

    }

    @Override
    public void registerLoginInfo(Activity activity, String userName, String pkgName,
                                  String clientModule, String expand) {
        // Advances only from state 2 or lower, setting 3 and then 4 in one call. Example: state 2
        // after init ends at 4, and a later call at 4 changes nothing. The arguments are not used
        // here.
        if (StateTracker.getInstance().getState() <= 2) {
            StateTracker.getInstance().setState(3);
            StateTracker.getInstance().setState(4);
        }
    }

    @Override
    public void sendCommand(final Context context, String cmdJsonString, String msg, final VivoCallback callback) {

    }

    @Override
    public void onPrivacyAgreed(final Context context) {
        PrivacyManager.getInstance().onPrivacyAgreed(context);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo,
                           VivoPayCallback gamePayCallback) {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {

    }

    @Override
    public void paySign(Activity context, SignPayInfo signPayInfo, SignPayResultCallback callback) {

    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        ChannelManager.getInstance().getChannelInfo(callback);
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, String type) {
        AuthenticManager.getInstance().doAuthentication(callback, activity, type);
    }

    @Override
    public void doCall(SdkCall call) {
        // The factory picks a handler for this call, and the handler receives this client so it
        // can use the client's methods.
        CallHandlerFactory.create(call).handle(this, call);
    }

}
