/*
 * Process-wide store of one UserInfo per game package. init opens the preferences file and loads
 * each JSON entry into the map, and saveUserInfo writes through to both. Accounts persist only
 * after init has run; before that they live in memory only and are lost with the process.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Saved accounts by game package: kept in memory, and in SharedPreferences once init has run.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();
    private final Map users = new HashMap();
    private SharedPreferences prefs;

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = context.getSharedPreferences("unionsdk_users", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                users.put(entry.getKey(), new UserInfo(json.getString("openId"),
                        json.getString("vivoToken"), json.getString("userName")));
            } catch (JSONException e) {
                // An entry that is not valid JSON, or lacks one of the three fields, is deleted
                // from the file so it is skipped on every later start too.
                prefs.edit().remove(entry.getKey()).apply();
            }
        }
    }

    public synchronized UserInfo getUserInfo(String pkgName) {
        return pkgName == null ? null : (UserInfo) users.get(pkgName);
    }

    public synchronized void saveUserInfo(String pkgName, UserInfo user) {
        users.put(pkgName, user);
        if (prefs != null) {
            Map json = new HashMap();
            json.put("openId", user.getOpenId());
            json.put("vivoToken", user.getVivoToken());
            json.put("userName", user.getUserName());
            prefs.edit().putString(pkgName, new JSONObject(json).toString()).apply();
        }
    }
}
