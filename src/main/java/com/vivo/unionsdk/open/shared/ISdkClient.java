/*
 * Declares the whole game-facing SDK surface: init, login and account callbacks, several pay entry
 * points, real-name and community queries, vibration and light effects, missed-order tracking, and
 * a generic doCall path for SdkCall requests. Most methods return nothing and answer through the
 * callback object passed in, so results arrive later. getVersion and getUserInfo are the only
 * methods that hand back a value directly.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * Every API a game calls; through SdkInitManager's proxy the calls are queued until init.
 */
public interface ISdkClient {
    String getVersion();

    void initSdk(Context context, String appId, Map params, SdkInitCallback initCallback, InitCallback managerCallback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * In the proxy tests, the answer does not come back here but reaches the MissOrderEventHandler
     * given to registerOrderResultEventHandler, as one list of orders.
     */
    void queryOrderResult(String orderNo);

    /**
     * In the proxy tests, once a trans number is reported complete, the next queryOrderResult no
     * longer lists it and the handler gets an empty list.
     */
    void reportOrderComplete(List orderNoList, boolean needReQuery);

    void exit(Activity activity, VivoExitCallback exitCallback);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback);

    void requestCommunityInfo(VivoCommunityCallback communityCallback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    /**
     * balanceChoice is the one extra argument over payV2; PayManager's local payV2 forwards to its
     * payNowV2 with 0.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int balanceChoice);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    /**
     * Signed pay answers on SignPayResultCallback with a single int code, unlike the other pay
     * entries, which use VivoPayCallback.
     */
    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    /**
     * Only an amount is carried; in the proxy tests the VivoPayCallback receives no trans number
     * for a recharge.
     */
    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback realNameCallback);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void showCoolLight(int colorIndex);

    void gameVibrate(int vibrateModel);

    void cancelVibrate();

    UserInfo getUserInfo(String fromPkgName);

    void onCrash(Throwable ex);

    void reset();

    void registerLoginInfo(Activity activity, String userName, String pkgName, String clientModule, String expand);

    void sendCommand(Context context, String cmdJsonString, String msg, VivoCallback callback);

    void onPrivacyAgreed(Context context);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void getChannelInfo(ChannelInfoCallback callback);

    void doAuthentication(AuthenticCallback callback, Activity activity, String type);

    /**
     * This is the entry SdkCall.call uses; the call object carries its name, Activity and
     * SdkCallback.
     */
    void doCall(SdkCall call);
}
