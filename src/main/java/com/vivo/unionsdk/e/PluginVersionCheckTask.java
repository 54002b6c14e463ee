/*
 * Runnable that either answers a named command locally or forwards it to the server, depending on
 * the installed plugin's version code. If the dispatcher is not initialized, nothing happens and
 * the callback is never invoked.
 */
package com.vivo.unionsdk.e;

import android.content.Context;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.utils.Helpers;

class PluginVersionCheckTask implements Runnable {
    final ApiDispatcher owner;
    final Context context;
    final VivoCallback callback;
    final String commandName;
    final String commandParams;

    PluginVersionCheckTask(ApiDispatcher owner, Context context, VivoCallback callback, String commandName, String commandParams) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.commandName = commandName;
        this.commandParams = commandParams;
    }

    @Override
    public void run() {
        if (!owner.isInitialized()) {
            return;
        }
        // Plugin versions up to 640 get an immediate "-1" result instead of the command
        if (Helpers.getAppVersionCode(context, "com.vivo.sdkplugin") <= 640) {
            callback.onCallbackResult(commandName, "-1", "");
            return;
        }
        // The callback is registered before the command is sent, so the reply to this command can
        // be matched to it by name.
        owner.commandCallbacks.put(commandName, callback);
        VivoUnionCommand cmd = new VivoUnionCommand();
        cmd.setCommandParams(commandName, commandParams);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }
}
