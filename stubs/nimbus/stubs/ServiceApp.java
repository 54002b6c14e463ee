/*
 * Stand-in for the game-service app (package com.vivo.sdkplugin) on the maker's phones: its command
 * service as a Messenger, installed into Robolectric. It answers login with an account for the
 * calling package, every pay unpaid unless a test calls setPaid, exit with confirm, the rest plainly,
 * and records every command it got.
 */
package nimbus.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Imitates the command service by registering its package with Robolectric and binding that
 * service name to a Messenger on the main looper. Each command's name and params go into received
 * before answer handles them by name. Pay commands number orders S1, S2 and so on, report them
 * through the callback stored by register, and keep paid ones listed until reportOrderComplete
 * removes them. queryOrderResult returns the listed orders. Replies carry name, code and data as a
 * JSON string to the sender's replyTo.
 */
public class ServiceApp implements Handler.Callback {
    public final List<String> received = new ArrayList<>();
    private final List<String> missedOrders = new ArrayList<>();
    private ISinglePayCallBack payCallback;
    private boolean paid;
    private boolean realNamed;
    private int transCounter;

    public static ServiceApp install(Application app, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.sdkplugin";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        ServiceApp service = new ServiceApp();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.packageName, "com.vivo.sdkplugin.CommandService"),
                new Messenger(new Handler(Looper.getMainLooper(), service)).getBinder());
        return service;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public boolean handleMessage(Message message) {
        Bundle command = message.getData();
        String name = command.getString("name");
        String params = command.getString("params");
        received.add(name + (params == null ? "" : " " + params));
        try {
            answer(name, command, params == null ? new JSONObject() : new JSONObject(params), message.replyTo);
        } catch (JSONException | RemoteException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private void answer(String name, Bundle command, JSONObject params, Messenger replyTo)
            throws JSONException, RemoteException {
        String pkg = command.getString("pkgName");
        switch (name) {
            case "register":
                payCallback = ISinglePayCallBack.Stub.asInterface(command.getBinder("callback"));
                break;
            case "login":
                reply(replyTo, name, "0", new JSONObject().put("openId", "open-" + pkg)
                        .put("authToken", "token-" + pkg).put("userName", "player-" + pkg));
                break;
            case "payV2":
            case "payNowV2":
            case "payForGame":
            case "payWithhold":
                String transNo = "S" + (++transCounter);
                if (paid) {
                    missedOrders.add(transNo);
                }
                payCallback.payResult(transNo, paid, paid ? "9000" : "6001", "", "");
                break;
            case "recharge":
                reply(replyTo, name, paid ? "0" : "6001", null);
                break;
            case "paySign":
                reply(replyTo, name, paid ? "0" : "-1", null);
                break;
            case "exit":
                reply(replyTo, name, "0", null);
                break;
            case "queryOrderResult":
                reply(replyTo, name, "0", new JSONObject().put("orders", new JSONArray(missedOrders)));
                break;
            case "reportOrderComplete":
                JSONArray done = params.getJSONArray("orders");
                for (int i = 0; i < done.length(); i++) {
                    missedOrders.remove(done.getString(i));
                }
                break;
            case "fillRealNameInfo":
                realNamed = true;
                reply(replyTo, name, "0", null);
                break;
            case "getRealNameInfo":
                reply(replyTo, name, "0", new JSONObject().put("isRealName", realNamed).put("age", realNamed ? 18 : 0));
                break;
            case "requestCommunityInfo":
                reply(replyTo, name, "0", new JSONObject().put("isMember", false));
                break;
            case "registerSecretaryHandler":
                reply(replyTo, name, "0", new JSONObject().put("enable", true));
                break;
            case "queryVibrateStatus":
                reply(replyTo, name, "1", null);
                break;
            case "registerOrderResultEventHandler":
            case "reportRoleInfo":
            case "registerLoginInfo":
            case "reset":
            case "jumpTo":
            case "showCoolLight":
            case "gameVibrate":
            case "cancelVibrate":
                break;
            default:
                // A game's own command (sendCommand): the app answers with what it was sent.
                reply(replyTo, name, "0", params);
        }
    }

    private static void reply(Messenger replyTo, String name, String code, JSONObject data) throws RemoteException {
        Message message = Message.obtain();
        Bundle reply = message.getData();
        reply.putString("name", name);
        reply.putString("code", code);
        reply.putString("data", data == null ? null : data.toString());
        replyTo.send(message);
    }
}
