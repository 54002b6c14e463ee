/*
 * Singleton that turns public API calls into commands for the game-service app. init creates an
 * SdkToApkInvoker and prepares it, and onPrepared starts it only when status is 0. Each API method
 * packs its arguments into JSON text with params. Methods that expect a reply first store their
 * callback in callbacks under the command name. onCommandResult reads the reply's code and JSON
 * data into each callback's typed arguments. Pay results instead arrive through the three onPay
 * methods and go to the single payCallback.
 */
package com.vivo.unionsdk.e;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.apkcall.ApkInvokerBase;
import com.vivo.unionsdk.apkcall.SdkToApkInvoker;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ProxyClient's side of the game-service app: each API keeps its callback and sends the
 * same-named command; the app's replies come back through onCommandResult on the UI thread.
 */
public class ApiDispatcher implements ApkInvokerBase.Callback {
    private static final ApiDispatcher INSTANCE = new ApiDispatcher();
    /**
     * Set by registerOrderResultEventHandler and package-private, so code in this package can
     * reach it.
     */
    MissOrderEventHandler listHandler;
    /**
     * The default branch of onCommandResult removes an entry as it calls it, so each callback
     * registered here fires at most once.
     */
    final Map commandCallbacks = new HashMap();
    /**
     * Holds one callback per command name. A repeat call of the same API replaces the earlier
     * callback, and replies do not remove entries, so the latest callback stays in place.
     */
    private final Map callbacks = new HashMap();
    /**
     * Runs on the main looper. sendCommand and the order-list notification are posted through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every pay variant and by recharge. The callback from the most recent call receives
     * whichever pay result arrives next.
     */
    private VivoPayCallback payCallback;
    private Context context;
    private ApkInvokerBase invoker;

    public static ApiDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * context must be set here before any send, because send reads the package name from it.
     */
    public void init(Context context, String appId, boolean isPlugin, VivoConfigInfo configInfo) {
        this.context = context;
        invoker = new SdkToApkInvoker(context, appId, configInfo.getAppType(), this);
        invoker.prepare();
    }

    /**
     * Any nonzero status leaves start uncalled.
     */
    @Override
    public void onPrepared(int status) {
        if (status == 0) {
            invoker.start();
        }
    }

    /**
     * True as soon as init has stored a context; it does not wait for onPrepared.
     */
    public boolean isInitialized() {
        return context != null;
    }

    /**
     * Arguments alternate between a String key and a value. Example: params("appId", "a1") gives
     * {"appId":"a1"}, and params() gives {}. A null value leaves the key out, because
     * JSONObject.put with null removes the mapping. A JSONException becomes
     * IllegalArgumentException.
     */
    private static String params(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    private void send(String name, String params) {
        VivoUnionCommand command = new VivoUnionCommand();
        command.setCommandParams(name, params);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * Registers the callback first and then sends, so the callback is in place before the command
     * goes out.
     */
    private void send(String name, Object callback, String params) {
        callbacks.put(name, callback);
        send(name, params);
    }

    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        listHandler = handler;
        send("registerOrderResultEventHandler", params());
    }

    public void queryOrderResult(String appId) {
        send("queryOrderResult", params("appId", appId));
    }

    /**
     * new JSONArray(tokens) puts each list item into the orders array.
     */
    public void reportOrderComplete(List tokens) {
        send("reportOrderComplete", params("orders", new JSONArray(tokens)));
    }

    public void exit(Activity activity, VivoExitCallback callback) {
        send("exit", callback, params());
    }

    /**
     * Sends no callback. The reply goes to whatever registerAccountCallback stored under the same
     * "login" name.
     */
    public void login(Activity activity) {
        send("login", params());
    }

    /**
     * Only stores the callback under "login"; nothing is sent.
     */
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        callbacks.put("login", callback);
    }

    public void requestCommunityInfo(VivoCommunityCallback callback) {
        send("requestCommunityInfo", callback, params());
    }

    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        send("reportRoleInfo", params("roleId", roleInfo.getRoleId(), "roleName", roleInfo.getRoleName(),
                "roleLevel", roleInfo.getRoleLevel()));
    }

    /**
     * All four pay variants come through here. Only payNowV2 passes a caller-chosen balanceChoice;
     * the other three send 0.
     */
    private void pay(String name, VivoPayInfo payInfo, VivoPayCallback callback, int balanceChoice) {
        payCallback = callback;
        send(name, params("cpOrderNumber", payInfo.getCpOrderNumber(), "orderAmount", payInfo.getOrderAmount(),
                "productName", payInfo.getProductName(), "balanceChoice", balanceChoice));
    }

    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        pay("payV2", payInfo, callback, 0);
    }

    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int balanceChoice) {
        pay("payNowV2", payInfo, callback, balanceChoice);
    }

    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        pay("payForGame", payInfo, callback, 0);
    }

    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        pay("payWithhold", payInfo, callback, 0);
    }

    /**
     * Uses the same payCallback slot as the pay variants, so its result comes back through the
     * onPay methods.
     */
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        payCallback = callback;
        send("recharge", params("orderAmount", rechargeInfo.getOrderAmount()));
    }

    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        send("paySign", callback, params("cpOrderNumber", signPayInfo.getCpOrderNumber()));
    }

    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        send("fillRealNameInfo", callback, params());
    }

    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        send("getRealNameInfo", callback, params());
    }

    /**
     * Not sent directly. It is posted to the main thread as a PluginVersionCheckTask that carries
     * the raw command JSON and message.
     */
    public void sendCommand(Context context, String cmdJsonString, String msg, VivoCallback callback) {
        handler.post(new PluginVersionCheckTask(this, context, callback, cmdJsonString, msg));
    }

    public void registerLoginInfo(Activity activity, String userName, String pkgName, String clientModule, String token) {
        send("registerLoginInfo", params("userName", userName, "pkgName", pkgName, "clientModule", clientModule,
                "token", token));
    }

    public void reset() {
        send("reset", params());
    }

    public void jumpTo(VivoConstants.JumpType jumpType) {
        send("jumpTo", params("jumpType", jumpType.name()));
    }

    /**
     * The parameter named handler hides the Handler field; what gets stored is the
     * SecretaryHandler.
     */
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        send("registerSecretaryHandler", handler, params());
    }

    public void showCoolLight(int colorIndex) {
        send("showCoolLight", params("colorIndex", colorIndex));
    }

    public void queryVibrateStatus(VibrateStatusCallback callback) {
        send("queryVibrateStatus", callback, params());
    }

    public void gameVibrate(int vibrateModel) {
        send("gameVibrate", params("vibrateModel", vibrateModel));
    }

    public void cancelVibrate() {
        send("cancelVibrate", params());
    }

    /**
     * Missing or malformed data becomes an empty object, so the opt* reads below return defaults
     * such as an empty string, false or 0 instead of throwing.
     */
    public void onCommandResult(String name, String code, String data) {
        JSONObject json;
        try {
            json = new JSONObject(data == null ? "{}" : data);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        Object callback = callbacks.get(name);
        // Falls back to -1 when code cannot be read as a number, so a null code gives status -1.
        int status = Helpers.stringToInt(code, -1);
        switch (name) {
            case "login":
                // The user is saved under this package and the package is recorded as the current
                // user key before the callback runs, so the callback sees the stored state.
                UserInfo user = new UserInfo(json.optString("openId"), json.optString("authToken"), json.optString("userName"));
                UserInfoManager.getInstance().saveUserInfo(context.getPackageName(), user);
                SdkGlobals.currentUserKey = context.getPackageName();
                if (callback != null) {
                    ((VivoAccountCallback) callback).onVivoAccountLogin(user.getUserName(), user.getOpenId(), user.getVivoToken());
                }
                break;
            case "exit":
                // Compares the raw code text: only exactly "0" confirms, and anything else,
                // including null, cancels.
                if ("0".equals(code)) {
                    ((VivoExitCallback) callback).onExitConfirm();
                } else {
                    ((VivoExitCallback) callback).onExitCancel();
                }
                break;
            case "queryOrderResult":
                List orders = new ArrayList();
                JSONArray transNos = json.optJSONArray("orders");
                // An absent orders key gives an empty list. Example: {"orders":["a","b"]} yields
                // two OrderResultInfo objects, holding trans numbers "a" and "b". The list is
                // posted to the main thread rather than delivered inline.
                for (int i = 0; transNos != null && i < transNos.length(); i++) {
                    orders.add(new OrderResultInfo.Builder().transNo(transNos.optString(i)).build());
                }
                handler.post(new ListNotifyTask(this, orders));
                break;
            case "requestCommunityInfo":
                ((VivoCommunityCallback) callback).onCommunityResult(json.optBoolean("isMember"),
                        json.optString("data"), json.optString("extra"));
                break;
            case "fillRealNameInfo":
                ((FillRealNameCallback) callback).onRealNameStatus(status);
                break;
            case "getRealNameInfo":
                // Status 0 means success. Any other value, including the -1 fallback, reports
                // failure.
                if (status == 0) {
                    ((VivoRealNameInfoCallback) callback).onGetRealNameInfoSucc(json.optBoolean("isRealName"), json.optInt("age"));
                } else {
                    ((VivoRealNameInfoCallback) callback).onGetRealNameInfoFailed();
                }
                break;
            case "registerSecretaryHandler":
                ((SecretaryHandler) callback).onSecretaryEnable(json.optBoolean("enable"), status);
                break;
            case "queryVibrateStatus":
                ((VibrateStatusCallback) callback).onReceivedVibrateStatus(status);
                break;
            case "paySign":
                ((SignPayResultCallback) callback).onSignPayResult(status);
                break;
            default:
                // Names not handled above go to a one-shot callback in commandCallbacks, which
                // gets the raw code and data strings rather than the parsed JSON.
                VivoCallback commandCallback = (VivoCallback) commandCallbacks.remove(name);
                if (commandCallback != null) {
                    commandCallback.onCallbackResult(name, code, data);
                }
        }
    }

    /**
     * Pay outcomes map to the VivoPayCallback codes 0 for success, -1 for cancel and -2 for
     * failure, delivered to the latest payCallback.
     */
    public void onPaySuccess(OrderResultInfo info, boolean fromRecharge) {
        payCallback.onVivoPayResult(0, info);
    }

    public void onPayCancel(OrderResultInfo info, boolean fromRecharge, boolean byUser) {
        payCallback.onVivoPayResult(-1, info);
    }

    public void onPayFailed(OrderResultInfo info, String code, boolean fromRecharge) {
        payCallback.onVivoPayResult(-2, info);
    }
}
