/*
 * Picks a handler by exact call name; every other name gets one that answers failure. A new
 * handler is made for each call.
 */
package com.vivo.unionsdk.dynamic.client.call;

import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {
    public static CallHandler create(SdkCall call) {
        if ("getRealNameInfo".equals(call.getName())) {
            return new RealNameCallHandler();
        }
        return new UnknownCallHandler();
    }
}
