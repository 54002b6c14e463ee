/*
 * Process-wide string map of config values backed by a preferences file. init loads the saved
 * values into memory. loadConfig fetches fresh values that ConfigLoadCallback writes back through
 * put, and getString reads the map with a default.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.core.PrivacyManager;
import com.vivo.unionsdk.f.HttpRequestHelper;
import com.vivo.unionsdk.f.JsonResultParser;

import java.util.HashMap;
import java.util.Map;

/**
 * One store for config and switches; loaded values are cached for the next start.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Map values = new HashMap();
    private SharedPreferences prefs;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = context.getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE);
        // Saved values overwrite same-named ones already in memory; keys set before init stay.
        values.putAll(prefs.getAll());
    }

    public synchronized String getString(String key, String def) {
        Object value = values.get(key);
        // A non-string stored value is returned through toString.
        return value == null ? def : value.toString();
    }

    synchronized void put(String key, String value) {
        values.put(key, value);
        // Before init a value is kept in memory only.
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void loadConfig(String pkgName, ConfigListener listener) {
        HashMap params = new HashMap();
        params.put("pkgName", pkgName);
        HttpRequestHelper.sendRequest("https://config.nimbus.example/config", params,
                new ConfigLoadCallback(this, listener), new JsonResultParser());
    }

    public boolean isNetworkEnabled() {
        // Network use follows the privacy state: it is allowed once the game has passed privacy or
        // the user has agreed.
        return PrivacyManager.getInstance().isAgreed();
    }

    public interface ConfigListener {
        void onConfigLoaded();
    }
}
