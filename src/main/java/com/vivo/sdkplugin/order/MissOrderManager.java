/*
 * Tracks paid orders the game has not acknowledged. queryOrderResult asks the server about one
 * order. When OrderQueryCallback reports the order paid, onOrderPaid adds its transaction number
 * to the pending set and hands it to the game's MissOrderEventHandler. completeOrders later
 * removes the acknowledged numbers, and reportOrderComplete tells the server about them.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.f.HttpRequestHelper;
import com.vivo.unionsdk.f.JsonResultParser;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds paid orders the game missed; they stay pending until the game reports them complete.
 */
public class MissOrderManager {
    private final Context context;
    private final MissOrderEventHandler handler;
    private final Set pending = new HashSet();

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void queryOrderResult(String orderNo, String appId) {
        HashMap params = new HashMap();
        params.put("orderNo", orderNo);
        params.put("appId", appId);
        params.put("pkgName", context.getPackageName());
        HttpRequestHelper.sendRequest("https://pay.nimbus.example/order/query", params,
                new OrderQueryCallback(this), new JsonResultParser());
    }

    void onOrderPaid(String transNo) {
        synchronized (this) {
            pending.add(transNo);
        }
        List orders = new ArrayList();
        orders.add(new OrderResultInfo.Builder().transNo(transNo).build());
        // The lock guards only the set; the handler is called after the lock is released, with a
        // one-item list.
        handler.handleList(orders);
    }

    public void reportOrderComplete(List orders, String appId) {
        HashMap params = new HashMap();
        // Orders are sent as one comma-joined string, so [A, B] becomes "A,B".
        params.put("orders", TextUtils.join(",", orders));
        params.put("appId", appId);
        params.put("pkgName", context.getPackageName());
        HttpRequestHelper.sendRequest("https://pay.nimbus.example/order/complete", params, null, null);
    }

    /**
     * True when every order was still pending.
     */
    public synchronized boolean completeOrders(List orders) {
        boolean allPending = true;
        for (Object order : orders) {
            // &= does not stop early, so every order is removed even after a miss. With pending
            // {A, B}, orders [A, C] return false and leave {B}. An empty list returns true, and a
            // repeated order fails its second removal.
            allPending &= pending.remove(order);
        }
        return allPending;
    }
}
