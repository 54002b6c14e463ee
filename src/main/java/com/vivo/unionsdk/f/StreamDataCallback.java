/*
 * Callback for raw responses: subclasses receive the stream, and both result methods do nothing by
 * default.
 */
package com.vivo.unionsdk.f;

import java.io.InputStream;

public abstract class StreamDataCallback implements DataLoadCallback {
    public StreamDataCallback() {
    }

    public abstract void onStreamReceived(InputStream stream);

    public void onDataLoadSucceeded(ResponseData data) {
    }

    public void onDataLoadFailed(RequestError error) {
    }
}
