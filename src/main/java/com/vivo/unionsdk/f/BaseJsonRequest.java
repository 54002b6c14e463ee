/*
 * Base for parsers that turn a response JSON object into ResponseData. The constants name common
 * response fields.
 */
package com.vivo.unionsdk.f;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseJsonRequest {
    public static final String BASE_MSG = "msg";
    public static final String BASE_STAT = "stat";
    public static final String BASE_RET_CODE = "retcode";
    public static final String BASE_RESP_CODE = "respCode";
    public static final String BASE_RESP_MSG = "respMsg";
    protected Context mContext;

    public BaseJsonRequest() {
    }

    public BaseJsonRequest(Context context) {
        // Only the application context is kept, so an Activity passed in is not held. The
        // no-argument constructor leaves the context null.
        this.mContext = context.getApplicationContext();
    }

    protected abstract ResponseData parseData(JSONObject json);

    protected boolean ignorResultCodeCheck() {
        return false;
    }

    protected String resetErrorMsg(int code, String errorMsg) {
        return errorMsg;
    }
}
