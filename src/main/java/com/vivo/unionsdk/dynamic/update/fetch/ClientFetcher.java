package com.vivo.unionsdk.dynamic.update.fetch;

import android.content.Context;

import com.vivo.unionsdk.f.HttpRequestTask;
import com.vivo.unionsdk.f.JsonResultParser;

import java.util.HashMap;

public class ClientFetcher {
    /**
     * Blocking: asks for a newer client and downloads it into the repository before returning.
     */
    public static void fetch(Context context) {
        HashMap params = new HashMap();
        // The SDK's own version. ClientRepository and ClientOfferCallback use the same literal, so
        // keep them in step.
        params.put("sdkVersion", "4.7.6.3");
        params.put("pkgName", context.getPackageName());
        // run() executes on the caller's thread, so the offer and its download finish before fetch
        // returns.
        new HttpRequestTask(params, 0, "https://update.nimbus.example/client",
                new ClientOfferCallback(context), new JsonResultParser()).run();
    }
}
