/*
 * Forwards a real-name call to the client and is itself the callback, so each instance serves one
 * call, which it keeps in a field.
 */
package com.vivo.unionsdk.dynamic.client.call;

import com.vivo.unionsdk.dynamic.client.BaseClient;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the call's SdkCallback with string values: success, isRealName, age.
 */
class RealNameCallHandler extends UnknownCallHandler implements VivoRealNameInfoCallback {
    private SdkCall call;

    @Override
    public void handle(BaseClient client, SdkCall call) {
        this.call = call;
        client.getRealNameInfo(call.getContext(), this);
    }

    @Override
    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
        Map result = new HashMap();
        // A real-named 18-year-old gives {success: "true", isRealName: "true", age: "18"}.
        result.put("success", "true");
        result.put("isRealName", String.valueOf(isRealName));
        result.put("age", String.valueOf(age));
        call.getCallback().onSdkResult(result);
    }

    @Override
    public void onGetRealNameInfoFailed() {
        // Failure reuses the base answer, {success: "false"}; the base ignores its client, so
        // passing null changes nothing.
        super.handle(null, call);
    }
}
