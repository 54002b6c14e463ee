/*
 * Bridges the pay request's network answer to the game. Both load methods post this object to the
 * UI thread, and the success path first records the result; doTask then delivers it at most once.
 * A failed load, a nonzero result code or a null JSON body all leave code at -2 and info null.
 */
package com.vivo.unionsdk.pay;

import com.vivo.unionsdk.f.DataLoadCallback;
import com.vivo.unionsdk.f.RequestError;
import com.vivo.unionsdk.f.ResponseData;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import org.json.JSONObject;

class PayResultCallback extends SafetyTask implements DataLoadCallback {
    final PayManager manager;
    final VivoPayCallback callback;
    int code = -2;
    OrderResultInfo info;

    PayResultCallback(PayManager manager, VivoPayCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
        JSONObject result = (JSONObject) data.getData();
        if (data.getResultCode() == 0 && result != null) {
            // Example: result code 0 with body {"paid":false,"transNo":"T1"} gives code -1 and an
            // info whose trans number is T1.
            code = result.optBoolean("paid") ? 0 : -1;
            info = new OrderResultInfo.Builder().transNo(result.optString("transNo")).build();
        }
        ThreadUtils.runOnUiThread(this);
    }

    @Override
    public void onDataLoadFailed(RequestError error) {
        ThreadUtils.runOnUiThread(this);
    }

    @Override
    public void doTask() {
        // Clearing current before the callback means a second run of this task, or any older task,
        // finds itself no longer current and stays silent.
        if (manager.current == this) {
            manager.current = null;
            callback.onVivoPayResult(code, info);
        }
    }
}
