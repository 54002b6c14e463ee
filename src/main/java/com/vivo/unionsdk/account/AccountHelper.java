/*
 * Static shortcut to the saved account of a game package; a null key gives null.
 */
package com.vivo.unionsdk.account;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.sdkplugin.account.UserInfoManager;

public class AccountHelper {
    public static UserInfo getUserInfo(String key) {
        return UserInfoManager.getInstance().getUserInfo(key);
    }
}
