/*
 * Runs one game flow on two devices and prints each callback result: a default Robolectric device,
 * and one with the manufacturer set and a ServiceApp installed. Each run starts the servers and
 * SDK, then logs in and pays. It sets age 20 on the server for the logged-in openId and asks
 * real-name info first through the client, then through RealNameQuery.
 */
package com.vivo.unionsdk.example;

import android.app.Activity;

import com.vivo.unionsdk.Recorder;
import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.account.AccountHelper;
import com.vivo.unionsdk.dynamic.loader.RealNameQuery;
import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import nimbus.stubs.SdkServers;
import nimbus.stubs.ServiceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * A game's part, printed: start the SDK, agree privacy, log in, pay, ask real-name info.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void onPlainPhone() throws Exception {
        play("plain phone", SdkServers.start());
    }

    // Another instrumentation config gives a fresh sandbox: the SDK starts once per process.
    @Test
    @Config(instrumentedPackages = "nimbus.stubs")
    public void onNimbusPhone() throws Exception {
        // Set before the servers and SDK start, so startup sees this manufacturer and the
        // installed service app.
        ShadowBuild.setManufacturer("Nimbus");
        ServiceApp.install(RuntimeEnvironment.getApplication(), 700);
        play("Nimbus phone", SdkServers.start());
    }

    private static void play(String device, SdkServers servers) {
        Recorder game = Recorder.startSdk(false);
        ISdkClient client = SdkInitManager.getInstance().getClient();
        System.out.println(device + ": init finished");
        Activity activity = Recorder.activity();
        client.onPrivacyAgreed(activity);
        client.registerAccountCallback(activity, game);
        client.login(activity);
        System.out.println(device + ": " + game.await("login"));
        client.payV2(activity, new VivoPayInfo("order-1", "600", "100 gems"), game);
        System.out.println(device + ": " + game.await("pay"));
        // The openId is read from the current user after login, so the server's answer carries age
        // 20 for that account.
        servers.setRealName(AccountHelper.getUserInfo(SdkGlobals.currentUserKey).getOpenId(), 20);
        client.getRealNameInfo(activity, game);
        System.out.println(device + ": " + game.await("realName"));
        RealNameQuery.query(activity, game);
        System.out.println(device + ": RealNameQuery " + game.await("realName"));
    }
}
