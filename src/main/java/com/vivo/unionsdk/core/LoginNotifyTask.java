/*
 * Task that hands one account to the game's callback as name, open id and token, in that order;
 * LocalAccountManager posts it to the UI thread.
 */
package com.vivo.unionsdk.core;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.utils.SafetyTask;

class LoginNotifyTask extends SafetyTask {
    final VivoAccountCallback callback;
    final UserInfo user;

    LoginNotifyTask(VivoAccountCallback callback, UserInfo user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void doTask() {
        callback.onVivoAccountLogin(user.getUserName(), user.getOpenId(), user.getVivoToken());
    }
}
