/*
 * Turns the server's answer to an order query into a MissOrderManager notice. Only a JSON object
 * with paid true is passed on; a failed request is only logged, so the game hears nothing.
 */
package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.f.DataLoadCallback;
import com.vivo.unionsdk.f.RequestError;
import com.vivo.unionsdk.f.ResponseData;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

class OrderQueryCallback implements DataLoadCallback {
    final MissOrderManager manager;

    OrderQueryCallback(MissOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
        JSONObject order = (JSONObject) data.getData();
        if (order != null && order.optBoolean("paid")) {
            manager.onOrderPaid(order.optString("transNo"));
        }
    }

    @Override
    public void onDataLoadFailed(RequestError error) {
        LOG.e("MissOrderManager", "order query failed");
    }
}
