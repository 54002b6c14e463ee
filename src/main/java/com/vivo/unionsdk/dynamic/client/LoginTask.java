/*
 * Task that runs the local account login for an activity; the game then hears the result through
 * LocalAccountManager's callback.
 */
package com.vivo.unionsdk.dynamic.client;

import android.app.Activity;

import com.vivo.unionsdk.core.LocalAccountManager;
import com.vivo.unionsdk.utils.SafetyTask;

class LoginTask extends SafetyTask {
    final LocalClient client;
    final Activity activity;

    LoginTask(LocalClient client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        LocalAccountManager.getInstance().login(activity);
    }
}
