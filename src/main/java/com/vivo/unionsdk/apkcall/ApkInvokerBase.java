/*
 * Messenger link to the game-service app's command service. start registers this invoker with
 * CommandClient and binds the service. send queues commands until onServiceConnected, which sends
 * a register message first and then the queue in order. Replies come back through replyTo to
 * handleMessage on the main thread. There, recharge results become PayResultNotifier tasks and all
 * other results go to ApiDispatcher. The instance lock guards the service reference and the queue.
 */
package com.vivo.unionsdk.apkcall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.e.ApiDispatcher;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * Link to the game-service app's command service: Messenger both ways. Commands sent before the
 * service is connected are kept and sent after the "register" message.
 */
public abstract class ApkInvokerBase implements ServiceConnection, Handler.Callback
{
    protected final Context context;
    protected final String appId;
    protected final int mode;
    protected final Callback callback;
    final Handler handler;
    private final Messenger replyTo;
    private final List kept = new ArrayList();
    private Messenger service;

    public ApkInvokerBase(Context context, String appId, int mode, Callback callback)
    {
        this.context = context;
        this.appId = appId;
        this.mode = mode;
        this.callback = callback;
        // The handler runs on the main looper with this as its callback, so every reply handed to
        // replyTo reaches handleMessage on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        replyTo = new Messenger(handler);
    }

    public abstract void prepare();

    public void start()
    {
        CommandClient.getInstance().setInvoker(this);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.sdkplugin", "com.vivo.sdkplugin.CommandService"));
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public synchronized void send(Bundle command)
    {
        // Commands sent while unbound, or after a disconnect, wait in arrival order; the lock
        // stops one from slipping between register and the flush.
        if (service == null) {
            kept.add(command);
        } else {
            deliver(command);
        }
    }

    private void deliver(Bundle command)
    {
        Message message = Message.obtain();
        message.setData(command);
        message.replyTo = replyTo;
        try {
            service.send(message);
        } catch (RemoteException e) {
            // A failed send is logged and the command is dropped, not kept for a retry.
            LOG.e("ApkInvokerBase", "send failed: " + command.getString("name"), e);
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder)
    {
        service = new Messenger(binder);
        // Register goes out before any kept command, with the caller's package, appId, mode and a
        // pay-result binder.
        Bundle register = new Bundle();
        register.putString("name", "register");
        register.putString("pkgName", context.getPackageName());
        register.putString("appId", appId);
        register.putInt("mode", mode);
        register.putBinder("callback", new SinglePayCallback(this));
        deliver(register);
        for (Object command : kept) {
            deliver((Bundle) command);
        }
        kept.clear();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name)
    {
        // Later sends queue again, and a new connection sends register once more before flushing
        // them.
        service = null;
    }

    /**
     * Replies carry name, code and data; a recharge reply is a pay result without order info.
     */
    @Override
    public boolean handleMessage(Message message)
    {
        Bundle reply = message.getData();
        String name = reply.getString("name");
        String code = reply.getString("code");
        if ("recharge".equals(name)) {
            // Success means code "0"; any other code, or a null one, is a failure. The notifier is
            // posted, so it runs on a later turn of the main loop.
            handler.post(new PayResultNotifier(this, "0".equals(code), code));
        } else {
            ApiDispatcher.getInstance().onCommandResult(name, code, reply.getString("data"));
        }
        return true;
    }

    public interface Callback
    {
        void onPrepared(int status);
    }
}
