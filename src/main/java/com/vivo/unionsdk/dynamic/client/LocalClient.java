/*
 * Serves the SDK API in the game's own process, working through local managers instead of a
 * dispatcher. Login, pay and account calls go to singletons. Missed-order queries and reports go
 * through MissOrderManager on the UI thread, and exit shows its own dialog. Several feature
 * queries answer with fixed values. initSdk must run first: it stores context and appId for the
 * order tasks, the listeners and the reports, and it records startTime for the exit report.
 * registerOrderResultEventHandler must come before queryOrderResult.
 */
package com.vivo.unionsdk.dynamic.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.account.AccountHelper;
import com.vivo.unionsdk.core.LocalAccountManager;
import com.vivo.unionsdk.f.HttpRequestHelper;
import com.vivo.unionsdk.f.ResponseData;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalClient extends BaseClient {

    Context context;
    String appId;
    /**
     * Null until registerOrderResultEventHandler runs. While it is null, queryOrderResult throws
     * and reportOrderComplete returns without doing anything.
     */
    MissOrderManager orderHandler;
    /**
     * Milliseconds at initSdk; ExitConfirmListener subtracts it from the click time.
     */
    long startTime;

    @Override
    public void initSdk(Context context, String appId, Map params,
                        SdkInitCallback callback, InitCallback initCallback) {
        // In another process the fields below are never set, so context stays null there.
        super.initSdk(context, appId, params, callback, initCallback);
        if (isOtherProcess) {
            LOG.d("BaseClient", "ignore init for other process");
            return;
        }
        // Gets configInfo after checkProcess may have replaced appType -1 with 1.
        LocalAccountManager.getInstance().init(context, configInfo);

        this.context = context;
        this.appId = appId;

        UserInfoManager.getInstance().init(this.context);

        startTime = System.currentTimeMillis();
        // Uses the same monitor-report format as ExitConfirmListener, which later sends key "109"
        // with the elapsed time.
        HashMap<String, String> message = new HashMap();
        message.put("startTime", String.valueOf(startTime));
        message.put("key", "108");
        message.put("value", "--");
        Reporter.reportMonitor(message, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void registerOrderResultEventHandler(Context mContext, MissOrderEventHandler handler) {
        // context doubles as the init flag; another process never sets it and returns below.
        if (this.context == null && !isOtherProcess) {
            throw new RuntimeException("Must call initSdk first");
        }

        if (isOtherProcess) {
            return;
        }

        // Each call builds a new manager, and this client keeps only the latest one and its
        // handler.
        orderHandler = new MissOrderManager(this.context, handler);
        PayManager.getInstance().setMissOrderEnabled(true);
    }

    @Override
    public void queryOrderResult(String orderNo) {
        if (orderHandler == null) {
            throw new RuntimeException("Must call registerOrderResultEventHandler first");
        }

        // The task reads orderHandler and appId when it runs on the UI thread, not when it is
        // posted.
        ThreadUtils.runOnUiThread(new QueryOrderTask(this, orderNo));
        Reporter.reportEvent(context, "9028", "1");
    }

    @Override
    public void reportOrderComplete(List orderNoList, boolean needReQuery) {
        // Returns silently when no handler is registered, unlike queryOrderResult, which throws.
        if (orderHandler == null) {
            return;
        }
        // Posts the report to the UI thread, then also completes the orders synchronously below,
        // so the two can finish in either order.
        ThreadUtils.runOnUiThread(new ReportOrderTask(this, orderNoList));
        StringBuilder builder = new StringBuilder();
        // Joins the order numbers with commas, for example ["A", "B"] gives "A,B". Each element is
        // cast to String, so a non-String element throws ClassCastException.
        for (int i = 0; i < orderNoList.size(); i++) {
            builder.append((String) orderNoList.get(i));
            if (i < orderNoList.size() - 1) {
                builder.append(",");
            }
        }
        boolean success = this.orderHandler.completeOrders(orderNoList);
        // An empty list gives an empty string, so no event is sent. Otherwise the event carries
        // "1" or "0" from completeOrders.
        if (!TextUtils.isEmpty(builder.toString())) {
            Reporter.reportEventWithExtra(context, "9030", success ? "1" : "0", builder.toString());
        }
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        // With a null activity or callback no dialog appears and the callback is never called.
        if (activity == null || exitCallback == null) {
            return;
        }
        // Neither back nor an outside touch can dismiss the dialog, so only its two buttons close
        // it.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("确定要退出游戏吗？")
                .setNegativeButton("取消", new ExitCancelListener(this, exitCallback))
                .setPositiveButton("确认退出", new ExitConfirmListener(this, exitCallback))
                .setCancelable(false).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void login(Activity activity) {
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }

    @Override
    public void registerAccountCallback(Activity context, VivoAccountCallback accountCallback) {
        LocalAccountManager.getInstance().registerAccountCallback(context, accountCallback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        // Always reports no community info, with empty strings.
        communityCallback.onCommunityResult(false, "", "");
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        PayManager.getInstance().payV2(activity, payInfo, payCallback);
    }

    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        // Always answers status 5 and reports the same value; the activity is not used.
        Reporter.reportEvent(context, "236", String.valueOf(5));
        callback.onRealNameStatus(5);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int balanceChoice) {
        PayManager.getInstance().payNowV2(activity, payInfo, payCallback, balanceChoice);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        // Always fails with -11 and no data; no payment is attempted.
        payCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback realNameCallback) {
        HashMap args = new HashMap();
        // Reads the current user through SdkGlobals.currentUserKey and sends its openid and token
        // plus the general account params. RealNameResultListener and RealNameResultParser each
        // receive this client.
        UserInfo userInfo = AccountHelper.getUserInfo(SdkGlobals.currentUserKey);
        args.put("openid", userInfo.getOpenId());
        args.put("vivotoken", userInfo.getVivoToken());
        UrlHelpers.appendAccountGeneralParams(activity, args);
        HttpRequestHelper.sendRequest("https://account.nimbus.example/realNameAuth/isAuthed", args, new RealNameResultListener(this, realNameCallback), new RealNameResultParser(this));
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Shows the same toast for every jumpType, using the context stored by initSdk.
        Toast.makeText(context, "非Nimbus手机暂不支持此功能", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A non-null handler always gets false with 4; a null handler throws.
        if (handler != null) {
            handler.onSecretaryEnable(false, 4);
        } else {
            throw new RuntimeException("SecretaryUnreadHandler not null");
        }
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public UserInfo getUserInfo(String fromPkgName) {
        // fromPkgName is ignored; the locally logged-in user is returned.
        return LocalAccountManager.getInstance().getUserInfo();
    }

    /**
     * Result is a success only when httpCode is 200 and code is not -1. Example: 200 with 0
     * succeeds, 200 with -1 fails, and 500 with 0 fails. code is 0 if it is never set.
     */
    static class Result extends ResponseData {
        int code;
        int httpCode;

        public int getCode() {
            return this.code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public boolean isSuccess() {
            return this.httpCode == HttpURLConnection.HTTP_OK && this.code != -1;
        }
    }
}
