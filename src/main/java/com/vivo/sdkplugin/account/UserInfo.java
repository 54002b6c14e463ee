/*
 * Immutable account record holding an open id, a token and a display name; UserInfoManager stores
 * it per game package and LocalAccountManager hands it to the game.
 */
package com.vivo.sdkplugin.account;

public class UserInfo {
    private final String openId;
    private final String vivoToken;
    private final String userName;

    public UserInfo(String openId, String vivoToken, String userName) {
        this.openId = openId;
        this.vivoToken = vivoToken;
        this.userName = userName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getVivoToken() {
        return vivoToken;
    }

    public String getUserName() {
        return userName;
    }
}
