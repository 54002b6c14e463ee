/*
 * Singleton that turns a VivoUnionCommand into a Bundle, stamps the game package on it and passes
 * it to the registered ApkInvokerBase.
 */
package com.vivo.unionsdk.cmd;

import android.os.Bundle;

import com.vivo.unionsdk.apkcall.ApkInvokerBase;
import com.vivo.unionsdk.utils.LOG;

/**
 * Hands commands to the invoker that started last.
 */
public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();
    private volatile ApkInvokerBase invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void setInvoker(ApkInvokerBase invoker) {
        this.invoker = invoker;
    }

    public void sendCommandToServer(String pkgName, VivoUnionCommand command) {
        Bundle bundle = command.toBundle();
        bundle.putString("pkgName", pkgName);
        // With no invoker the command is logged and dropped; it is not queued for later.
        if (invoker == null) {
            LOG.e("CommandClient", "no invoker for " + bundle.getString("name"));
            return;
        }
        invoker.send(bundle);
    }
}
