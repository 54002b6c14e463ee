/*
 * Plays the game side in Robolectric tests. One object implements every callback interface the SDK
 * answers through, and it turns each call into a space-joined string in a synchronized list.
 * startSdk starts the SDK with this recorder as the init callback and blocks until init is
 * recorded. await and report then poll, running the main looper, until a matching event or server
 * report appears, and fail after ten seconds. await removes each event it finds, so every await
 * consumes one line.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.e.a.LifecycleListener;
import com.vivo.unionsdk.f.DataLoadCallback;
import com.vivo.unionsdk.f.RequestError;
import com.vivo.unionsdk.f.ResponseData;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

import nimbus.stubs.SdkServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: one game-side callback of every kind, each writing a line like "pay -1 T1".
 */
public class Recorder implements SdkInitCallback, VivoAccountCallback, VivoPayCallback, VivoExitCallback,
        VivoCommunityCallback, FillRealNameCallback, VivoRealNameInfoCallback, SecretaryHandler,
        VibrateStatusCallback, VivoCallback, MissOrderEventHandler, SignPayResultCallback, ChannelInfoCallback,
        AuthenticCallback, LifecycleListener, DataLoadCallback, ConfigManager.ConfigListener {
    /**
     * A synchronized list because callbacks may add from worker threads while a test reads;
     * iterating still needs the list's own lock, which await takes.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /** Starts the SDK as a game does and waits for onInitFinished. */
    public static Recorder startSdk(boolean passPrivacy) {
        Recorder recorder = new Recorder();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(passPrivacy);
        // The recorder is registered before init, so it is already in place when init finishes.
        SdkInitManager.getInstance().setInitCallback(recorder);
        SdkInitManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1", config);
        // Consumes the "init" event so that later awaits never see it.
        recorder.await("init");
        return recorder;
    }

    /**
     * Each call builds a new Activity driven through setup, so tests do not share one.
     */
    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper, letting worker threads go on, until the condition holds. */
    public static void loop(BooleanSupplier condition) {
        // Ten-second deadline; fail throws AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper runs posted UI tasks, such as pay results from
            // ThreadUtils.runOnUiThread; the short sleep lets worker threads make progress between
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the first event that starts with the prefix, removes and returns it. */
    public String await(String prefix) {
        String[] found = new String[1];
        loop(() -> {
            synchronized (events) {
                for (String event : events) {
                    // Prefix match: await("exit") accepts "exitConfirm", and await("realName")
                    // also accepts "realNameFailed". Removing inside the for-each loop works only
                    // because the lambda returns straight after, before the iterator moves on.
                    if (event.startsWith(prefix)) {
                        events.remove(event);
                        found[0] = event;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Waits for the first report to the servers' stand-in with this key. */
    public static Map<String, String> report(SdkServers servers, String key) {
        List<Map<String, String>> found = new ArrayList<>();
        loop(() -> {
            synchronized (servers.reports) {
                for (Map<String, String> report : servers.reports) {
                    if (key.equals(report.get("key"))) {
                        // add returns true, so the first matching report both ends the loop and is
                        // kept for return; unlike await, nothing is removed.
                        return found.add(report);
                    }
                }
                return false;
            }
        });
        return found.get(0);
    }

    private void add(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            // Parts are joined with single spaces, and null prints as "null": add("pay", -1, null)
            // gives "pay -1 null".
            line.append(line.length() > 0 ? " " : "").append(part);
        }
        events.add(line.toString());
    }

    @Override
    public void onInitFinished() {
        add("init");
    }

    @Override
    public void onVivoAccountLogin(String userName, String openId, String authToken) {
        // Records user name, open id and token in that order.
        add("login", userName, openId, authToken);
    }

    @Override
    public void onVivoPayResult(int code, OrderResultInfo info) {
        // A null info is recorded as the word null, which the recharge assertions check.
        add("pay", code, info == null ? null : info.getTransNo());
    }

    @Override
    public void onExitConfirm() {
        add("exitConfirm");
    }

    @Override
    public void onExitCancel() {
        add("exitCancel");
    }

    @Override
    public void onCommunityResult(boolean isMember, String data, String extra) {
        // Only isMember is recorded; data and extra are dropped.
        add("community", isMember);
    }

    @Override
    public void onRealNameStatus(int status) {
        add("fillRealName", status);
    }

    @Override
    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
        add("realName", isRealName, age);
    }

    @Override
    public void onGetRealNameInfoFailed() {
        add("realNameFailed");
    }

    @Override
    public void onSecretaryEnable(boolean enable, int code) {
        add("secretary", enable, code);
    }

    @Override
    public void onReceivedVibrateStatus(int status) {
        add("vibrate", status);
    }

    @Override
    public void onCallbackResult(String name, String code, String data) {
        add("command", name, code, data);
    }

    @Override
    public void handleList(List orders) {
        // Each trans number is followed by ';'. An empty list still gets the separating space from
        // add, giving "orders ".
        StringBuilder transNos = new StringBuilder();
        for (Object order : orders) {
            transNos.append(((OrderResultInfo) order).getTransNo()).append(';');
        }
        add("orders", transNos);
    }

    @Override
    public void onSignPayResult(int code) {
        add("signPay", code);
    }

    @Override
    public void onReadResult(String channel) {
        add("channel", channel);
    }

    @Override
    public void onAuthenticResult(int retcode) {
        add("authentic", retcode);
    }

    @Override
    public void onLifecycleChanged(int event) {
        add("lifecycle", event);
    }

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
        add("data", data.getResultCode());
    }

    @Override
    public void onDataLoadFailed(RequestError error) {
        // Only the error message is kept.
        add("failed", error.getErrorMsg());
    }

    @Override
    public void onConfigLoaded() {
        add("config");
    }
}
