/*
 * Forwards the SDK API to the ApiDispatcher singleton. After BaseClient.initSdk, and only in the
 * configured process, it initialises ApiDispatcher with the shared configInfo. Every override
 * forwards to ApiDispatcher except getUserInfo, which reads UserInfoManager. Methods not
 * overridden keep BaseClient's behaviour: onCrash, jumpGameCenter, onPrivacyAgreed,
 * getChannelInfo, doAuthentication and doCall.
 */
package com.vivo.unionsdk.dynamic.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.e.ApiDispatcher;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class ProxyClient extends BaseClient {
    @Override
    public void initSdk(Context context, String appId, Map params,
                        SdkInitCallback callback, InitCallback initCallback) {
        super.initSdk(context, appId, params, callback, initCallback);
        if (isOtherProcess) {
            LOG.d("BaseClient", "ignore init for other process");
            return;
        }

        // Runs only in the configured process and receives configInfo after checkProcess may have
        // replaced appType -1 with 1.
        ApiDispatcher.getInstance().init(context, appId, false, configInfo);
    }

    @Override
    public void registerOrderResultEventHandler(Context mContext, MissOrderEventHandler handler) {
        // Only this override checks isOtherProcess. The other overrides forward to ApiDispatcher
        // in any process, even though this client does not initialise it there.
        if (isOtherProcess) {
            return;
        }

        // Passes the caller's context through, whereas LocalClient uses the context stored by
        // initSdk.
        ApiDispatcher.getInstance().registerOrderResultEventHandler(mContext, handler);
    }

    @Override
    public void queryOrderResult(String appId) {
        ApiDispatcher.getInstance().queryOrderResult(appId);
    }

    @Override
    public void reportOrderComplete(List tokens, boolean reQuery) {
        // Only the list is forwarded; the reQuery flag is not passed on.
        ApiDispatcher.getInstance().reportOrderComplete(tokens);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        ApiDispatcher.getInstance().exit(activity, exitCallback);
    }

    @Override
    public void login(Activity activity) {
        ApiDispatcher.getInstance().login(activity);
    }

    @Override
    public void registerAccountCallback(Activity context, VivoAccountCallback accountCallback) {
        ApiDispatcher.getInstance().registerAccountCallback(context, accountCallback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        ApiDispatcher.getInstance().requestCommunityInfo(communityCallback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        ApiDispatcher.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        ApiDispatcher.getInstance().payV2(activity, payInfo, payCallback);
    }


    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo,
                           VivoPayCallback gamePayCallback) {
        ApiDispatcher.getInstance().payForGame(activity, vivoPayInfo, gamePayCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
        ApiDispatcher.getInstance().payWithhold(activity, vivoPayInfo, payCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        ApiDispatcher.getInstance().paySign(activity, signPayInfo, callback);
    }

    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        ApiDispatcher.getInstance().fillRealNameInfo(activity, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int balanceChoice) {
        ApiDispatcher.getInstance().payNowV2(activity, payInfo, payCallback, balanceChoice);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        ApiDispatcher.getInstance().recharge(activity, rechargeInfo, payCallback);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback realNameCallback) {
        ApiDispatcher.getInstance().getRealNameInfo(activity, realNameCallback);
    }

    @Override
    public void sendCommand(final Context context, String cmdJsonString, String msg, final VivoCallback callback) {
        ApiDispatcher.getInstance().sendCommand(context, cmdJsonString, msg, callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String userName, String pkgName, String clientModule, String token) {
        // Replaces BaseClient's version without calling super, so StateTracker is not moved to 3
        // and 4 on this path.
        ApiDispatcher.getInstance().registerLoginInfo(activity, userName, pkgName, clientModule, token);
    }

    @Override
    public void reset() {
        ApiDispatcher.getInstance().reset();
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        ApiDispatcher.getInstance().jumpTo(jumpType);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        ApiDispatcher.getInstance().registerSecretaryHandler(context, handler);
    }

    @Override
    public void showCoolLight(int colorIndex) {
        // Together with the vibrate methods below, this replaces a BaseClient no-op with a forward
        // to ApiDispatcher.
        ApiDispatcher.getInstance().showCoolLight(colorIndex);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        ApiDispatcher.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void gameVibrate(int vibrateModel) {
        ApiDispatcher.getInstance().gameVibrate(vibrateModel);
    }

    @Override
    public void cancelVibrate() {
        ApiDispatcher.getInstance().cancelVibrate();
    }

    @Override
    public UserInfo getUserInfo(String fromPkgName) {
        // fromPkgName is passed through, unlike LocalClient, which ignores it.
        return UserInfoManager.getInstance().getUserInfo(fromPkgName);
    }
}
