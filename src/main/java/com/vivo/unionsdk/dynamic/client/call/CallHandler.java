/*
 * Handles one SdkCall for a client, answering through the call's callback.
 */
package com.vivo.unionsdk.dynamic.client.call;

import com.vivo.unionsdk.dynamic.client.BaseClient;
import com.vivo.unionsdk.open.template.SdkCall;

public interface CallHandler {
    void handle(BaseClient client, SdkCall call);
}
