/*
 * Starts a payment by posting the order fields to the pay server, and keeps track of the one
 * payment whose answer may still reach the game. Each pay call replaces current with a fresh
 * PayResultCallback. That callback answers only while it is still current, so a newer pay or
 * onGameExit silences an older one.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;

import com.vivo.unionsdk.f.HttpRequestHelper;
import com.vivo.unionsdk.f.JsonResultParser;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

/**
 * Local pay against the pay server; the game hears 0 paid, -1 unpaid, -2 failed on the UI thread.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    /**
     * Read on each pay call and sent as a string, so setMissOrderEnabled affects only requests
     * made afterwards.
     */
    private volatile boolean missOrderEnabled;
    volatile PayResultCallback current;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payNowV2(activity, payInfo, callback, 0);
    }

    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int balanceChoice) {
        HashMap params = new HashMap();
        params.put("cpOrderNumber", payInfo.getCpOrderNumber());
        params.put("orderAmount", payInfo.getOrderAmount());
        params.put("productName", payInfo.getProductName());
        // balanceChoice goes out as its decimal string; payV2 always sends "0".
        params.put("balanceChoice", String.valueOf(balanceChoice));
        params.put("missOrder", String.valueOf(missOrderEnabled));
        current = new PayResultCallback(this, callback);
        HttpRequestHelper.sendRequest("https://pay.nimbus.example/pay", params, current, new JsonResultParser());
    }

    public void setMissOrderEnabled(boolean enabled) {
        missOrderEnabled = enabled;
    }

    /**
     * The game is leaving: a pay still in flight no longer answers.
     */
    public void onGameExit() {
        current = null;
    }
}
