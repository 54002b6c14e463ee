/*
 * Drives the SDK client against an installed service app and checks that each API reaches the app
 * and answers the game. The first test to run sets the device maker, installs the app at version
 * 700 and starts the SDK once. All tests then share the static app and recorder, so any event a
 * test leaves unconsumed can be seen by a later test.
 */
package com.vivo.unionsdk.apkcall;

import static com.vivo.unionsdk.Recorder.loop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.Recorder;
import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import nimbus.stubs.ServiceApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProxyClientTest {
    private static ServiceApp app;
    private static Recorder game;
    private final VivoPayInfo info = new VivoPayInfo("order-1", "600", "gems");
    private ISdkClient client;
    private Activity activity;

    @Before
    public void startOnce() {
        // game doubles as the guard, so startup runs only in the first @Before that finds it null.
        if (game == null) {
            ShadowBuild.setManufacturer("Nimbus");
            app = ServiceApp.install(RuntimeEnvironment.getApplication(), 700);
            game = Recorder.startSdk(false);
        }
        // The client and a fresh Activity are fetched again for every test.
        client = SdkInitManager.getInstance().getClient();
        activity = Recorder.activity();
    }

    @Test
    public void loginComesFromTheApp() {
        client.registerAccountCallback(activity, game);
        client.login(activity);
        String pkg = activity.getPackageName();
        // For package p, the service app answers with user player-p, open id open-p and token
        // token-p, and UserInfoManager then holds the same open id for p.
        assertEquals("login player-" + pkg + " open-" + pkg + " token-" + pkg, game.await("login"));
        assertEquals("open-" + pkg, UserInfoManager.getInstance().getUserInfo(pkg).getOpenId());
    }

    @Test
    public void paysAnswerOnTheSinglePayBinder() {
        client.payV2(activity, info, game);
        client.payNowV2(activity, info, game, 0);
        client.payForGame(activity, info, game);
        // While the app reports unpaid, each of the three pay calls answers -1 with a trans number
        // starting with S.
        for (int i = 0; i < 3; i++) {
            assertTrue(game.await("pay").startsWith("pay -1 S"));
        }
        app.setPaid(true);
        client.payWithhold(activity, info, game);
        assertTrue(game.await("pay").startsWith("pay 0 S"));
        client.recharge(activity, new VivoRechargeInfo("600"), game);
        // recharge answers 0 with no trans number while the app reports paid, and -1 once it
        // reports unpaid again.
        assertEquals("pay 0 null", game.await("pay"));
        client.paySign(activity, new SignPayInfo("order-2"), game);
        assertEquals("signPay 0", game.await("signPay"));
        app.setPaid(false);
        client.recharge(activity, new VivoRechargeInfo("600"), game);
        assertEquals("pay -1 null", game.await("pay"));
    }

    @Test
    public void orderResultNotifierSplitsSuccessCancelAndFailure() {
        client.payWithhold(activity, info, game);
        game.await("pay");
        // Run directly on the test thread, the notifier maps 9000 to 0, 6001 to -1 and 7000 to -2,
        // each paired with its trans number.
        new OrderResultNotifier(null, "t1", true, "9000").run();
        new OrderResultNotifier(null, "t2", false, "6001").run();
        new OrderResultNotifier(null, "t3", false, "7000").run();
        // events is compared whole, so the pay answer awaited above must already be gone; clearing
        // afterwards keeps these lines out of later tests.
        assertEquals("[pay 0 t1, pay -1 t2, pay -2 t3]", game.events.toString());
        game.events.clear();
    }

    @Test
    public void exitAndMissedOrders() {
        client.exit(activity, game);
        assertEquals("exitConfirm", game.await("exit"));
        app.setPaid(true);
        client.payWithhold(activity, info, game);
        // The trans number is cut out of "pay 0 <transNo>" using the prefix length.
        String transNo = game.await("pay").substring("pay 0 ".length());
        app.setPaid(false);
        client.registerOrderResultEventHandler(activity, game);
        client.queryOrderResult("app-1");
        // A paid withhold order appears in the missed-order query until reportOrderComplete names
        // it; after that the list is empty and is recorded as "orders ".
        assertEquals("orders " + transNo + ";", game.await("orders"));
        client.reportOrderComplete(Collections.singletonList(transNo), false);
        client.queryOrderResult("app-1");
        assertEquals("orders ", game.await("orders"));
    }

    @Test
    public void answersFromTheApp() {
        client.requestCommunityInfo(game);
        assertEquals("community false", game.await("community"));
        client.fillRealNameInfo(activity, game);
        assertEquals("fillRealName 0", game.await("fillRealName"));
        client.getRealNameInfo(activity, game);
        assertEquals("realName true 18", game.await("realName"));
        client.registerSecretaryHandler(activity, game);
        assertEquals("secretary true 0", game.await("secretary"));
        client.queryVibrateStatus(game);
        assertEquals("vibrate 1", game.await("vibrate"));
    }

    @Test
    public void forwardedCallsReachTheApp() {
        client.reportRoleInfo(new VivoRoleInfo("r1", "hero", "9"));
        client.registerLoginInfo(activity, "hero", activity.getPackageName(), "main", "tk");
        client.reset();
        client.jumpTo(VivoConstants.JumpType.GAME_CENTER);
        client.showCoolLight(2);
        client.gameVibrate(1);
        client.cancelVibrate();
        // These calls give no answer, so the test waits until cancelVibrate, sent last, has
        // arrived, then checks each of the others by substring in the received text.
        loop(() -> app.received.contains("cancelVibrate {}"));
        String received = app.received.toString();
        for (String sent : new String[] {"reportRoleInfo {\"roleId\":\"r1\"", "registerLoginInfo", "reset",
                "jumpTo {\"jumpType\":\"GAME_CENTER\"}", "showCoolLight {\"colorIndex\":2}", "gameVibrate {\"vibrateModel\":1}"}) {
            assertTrue(sent, received.contains(sent));
        }
    }

    @Test
    public void sendCommandNeedsAppAbove640() {
        Application application = RuntimeEnvironment.getApplication();
        ServiceApp.install(application, 640);
        client.sendCommand(application, "greet", "{\"to\":\"player\"}", game);
        // With the app at version 640, sendCommand answers -1 with empty data; at 641 the message
        // comes back with code 0.
        assertEquals("command greet -1 ", game.await("command"));
        ServiceApp.install(application, 641);
        client.sendCommand(application, "greet", "{\"to\":\"player\"}", game);
        assertEquals("command greet 0 {\"to\":\"player\"}", game.await("command"));
    }
}
