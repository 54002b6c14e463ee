/*
 * Acts as both the request callback and the UI task for one real-name query. The request methods
 * store the result and post this object to the UI thread, where doTask answers the game. It reads
 * the data as LocalClient.Result, the type RealNameResultParser produces.
 */
package com.vivo.unionsdk.dynamic.client;

import com.vivo.unionsdk.f.DataLoadCallback;
import com.vivo.unionsdk.f.RequestError;
import com.vivo.unionsdk.f.ResponseData;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * Answers the game on the UI thread: the server's isRealName and age, or a failure.
 */
class RealNameResultListener extends SafetyTask implements DataLoadCallback {
    final LocalClient client;
    final VivoRealNameInfoCallback callback;
    private JSONObject result;

    RealNameResultListener(LocalClient client, VivoRealNameInfoCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
        if (((LocalClient.Result) data).isSuccess()) {
            // A failed result code leaves result null, as does a success with no data object; both
            // end in a failure call.
            result = (JSONObject) data.getData();
        }
        ThreadUtils.runOnUiThread(this);
    }

    @Override
    public void onDataLoadFailed(RequestError error) {
        ThreadUtils.runOnUiThread(this);
    }

    @Override
    public void doTask() {
        if (result == null) {
            callback.onGetRealNameInfoFailed();
        } else {
            // Missing fields read as false and 0.
            callback.onGetRealNameInfoSucc(result.optBoolean("isRealName"), result.optInt("age"));
        }
    }
}
