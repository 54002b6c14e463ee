/*
 * Singleton that sends an authentication request with the stored appId, the given type and the
 * activity's package; AuthenticResultCallback reports the outcome to the game.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;

import com.vivo.unionsdk.f.HttpRequestHelper;
import com.vivo.unionsdk.f.JsonResultParser;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.HashMap;

public class AuthenticManager {
    private static final AuthenticManager INSTANCE = new AuthenticManager();
    private String appId;

    public static AuthenticManager getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void doAuthentication(AuthenticCallback callback, Activity activity, String type) {
        HashMap params = new HashMap();
        // appId is sent as it stands, so setAppId must come first or the value sent is null.
        params.put("appId", appId);
        params.put("type", type);
        params.put("pkgName", activity.getPackageName());
        HttpRequestHelper.sendRequest("https://account.nimbus.example/authentic", params,
                new AuthenticResultCallback(callback), new JsonResultParser());
    }
}
