/*
 * Copies each top-level key of the loaded JSON config into ConfigManager, which persists it, then
 * tells the listener.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.f.DataLoadCallback;
import com.vivo.unionsdk.f.RequestError;
import com.vivo.unionsdk.f.ResponseData;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.Iterator;

class ConfigLoadCallback implements DataLoadCallback {
    final ConfigManager manager;
    final ConfigManager.ConfigListener listener;

    ConfigLoadCallback(ConfigManager manager, ConfigManager.ConfigListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
        JSONObject config = (JSONObject) data.getData();
        if (config != null) {
            for (Iterator keys = config.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                // optString stores every value as text, so a nested object or array is kept as its
                // JSON string.
                manager.put(key, config.optString(key));
            }
        }
        // The listener also runs when the response held no object, but never after a failed
        // request.
        listener.onConfigLoaded();
    }

    @Override
    public void onDataLoadFailed(RequestError error) {
        LOG.e("ConfigManager", "config load failed");
    }
}
