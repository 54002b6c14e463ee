/*
 * Reduces a finished authentication request to a single result code: the server's code on success,
 * or -1 when the request failed.
 */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.f.DataLoadCallback;
import com.vivo.unionsdk.f.RequestError;
import com.vivo.unionsdk.f.ResponseData;
import com.vivo.unionsdk.open.AuthenticCallback;

class AuthenticResultCallback implements DataLoadCallback {
    final AuthenticCallback callback;

    AuthenticResultCallback(AuthenticCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
        // The code is passed on unchecked, and the game decides what it means.
        callback.onAuthenticResult(data.getResultCode());
    }

    @Override
    public void onDataLoadFailed(RequestError error) {
        callback.onAuthenticResult(-1);
    }
}
