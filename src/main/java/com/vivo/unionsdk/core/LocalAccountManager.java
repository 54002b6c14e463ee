/*
 * Per-process singleton that keeps the signed-in local account for this game. init records the
 * package name, which login needs to find or create the saved UserInfo. login then marks that
 * package as the current user in SdkGlobals, keeps the account, and posts it to the registered
 * callback on the UI thread.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.UUID;

/**
 * The local client's account on devices without the game-service app: one account per game package.
 */
public class LocalAccountManager {
    private static final LocalAccountManager INSTANCE = new LocalAccountManager();
    private String pkgName;
    private volatile VivoAccountCallback accountCallback;
    private volatile UserInfo current;

    public static LocalAccountManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VivoConfigInfo configInfo) {
        pkgName = context.getPackageName();
    }

    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public UserInfo getUserInfo() {
        return current;
    }

    /**
     * Runs on the worker; the game hears the account on the UI thread.
     */
    public void login(Activity activity) {
        UserInfo user = UserInfoManager.getInstance().getUserInfo(pkgName);
        if (user == null) {
            // A first login creates an account. openId is a dashless UUID of 32 hex characters and
            // the token is another random UUID. The name takes the first six openId characters, so
            // an openId starting 3f2a9c gives player_3f2a9c.
            String openId = UUID.randomUUID().toString().replace("-", "");
            user = new UserInfo(openId, UUID.randomUUID().toString(), "player_" + openId.substring(0, 6));
            UserInfoManager.getInstance().saveUserInfo(pkgName, user);
        }
        SdkGlobals.currentUserKey = pkgName;
        current = user;
        if (accountCallback != null) {
            ThreadUtils.runOnUiThread(new LoginNotifyTask(accountCallback, user));
        }
    }
}
