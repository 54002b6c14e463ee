/*
 * Fallback handler: answers the call once with success set to "false" and ignores the client, so
 * the client may be null.
 */
package com.vivo.unionsdk.dynamic.client.call;

import com.vivo.unionsdk.dynamic.client.BaseClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

class UnknownCallHandler implements CallHandler {
    @Override
    public void handle(BaseClient client, SdkCall call) {
        Map result = new HashMap();
        result.put("success", "false");
        call.getCallback().onSdkResult(result);
    }
}
