/*
 * Robolectric tests of LocalClient's game-facing calls: login, pay, order queries, the exit
 * dialog, real-name info and fixed answers. The SdkServers server and the Recorder game callback
 * are static and are created only by the first setUp, so all tests share one started SDK, one
 * server state and one event stream. Each test drives a call, then takes the next event string
 * with game.await and checks it, or reads a collected report by key. Tests that turn the server's
 * paid flag on set it back to false.
 */
package com.vivo.unionsdk.dynamic.loader;

import static com.vivo.unionsdk.Recorder.loop;
import static com.vivo.unionsdk.Recorder.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.unionsdk.Recorder;
import com.vivo.unionsdk.dynamic.client.LocalClient;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import nimbus.stubs.SdkServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LocalClientTest {
    private static SdkServers servers;
    private static Recorder game;
    private ISdkClient client;
    private Activity activity;

    @Before
    public void startOnce() throws Exception {
        // game is null only before the first test, so the server and SDK start once and later
        // tests reuse them.
        if (game == null) {
            servers = SdkServers.start();
            game = Recorder.startSdk(true);
        }
        // getClient gives what a game sees. Tests that need the unwrapped client read
        // SdkInitManager's client field instead.
        client = SdkInitManager.getInstance().getClient();
        activity = Recorder.activity();
    }

    private String login() {
        client.registerAccountCallback(activity, game);
        // The real client: the proxy drops a second login within a second.
        SdkInitManager.getInstance().client.login(activity);
        return game.await("login");
    }

    @Test
    public void loginKeepsOneAccount() {
        String first = login();
        // A repeat login must give the same event string, and that string must contain the current
        // openId between spaces. So the account is kept, not replaced.
        assertEquals(first, login());
        String openId = SdkInitManager.getInstance().client.getUserInfo(null).getOpenId();
        assertTrue(first, first.contains(" " + openId + " "));
    }

    @Test
    public void payIsUnpaidUntilTheServerSaysPaid() {
        VivoPayInfo info = new VivoPayInfo("order-1", "600", "gems");
        client.payV2(activity, info, game);
        // With paid false the server still returns a transNo "T<n>", so the failed pay starts with
        // "pay -1 T".
        assertTrue(game.await("pay").startsWith("pay -1 T"));
        servers.setPaid(true);
        client.payNowV2(activity, info, game, 1);
        // After setPaid(true), payNowV2 must report code 0 with a transaction number.
        assertTrue(game.await("pay").startsWith("pay 0 T"));
        servers.setPaid(false);
        client.recharge(activity, new VivoRechargeInfo("600"), game);
        // With paid back to false, recharge is expected to give code -11 and a null transaction.
        assertEquals("pay -11 null", game.await("pay"));
    }

    @Test
    public void missedOrderIsDeliveredAndCompleted() {
        try {
            // A fresh LocalClient must throw this exact message when queryOrderResult comes before
            // registerOrderResultEventHandler.
            new LocalClient().queryOrderResult("order-2");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Must call registerOrderResultEventHandler first", e.getMessage());
        }
        // A second LocalClient, initialised for another process name, registers the same game
        // handler as client. appendToMap copies the config into the raw map that initSdk takes.
        LocalClient other = new LocalClient();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        config.setProcessName(activity.getPackageName() + ":other");
        HashMap params = new HashMap();
        config.appendToMap(params);
        other.initSdk(activity, "app-1", params, null, null);
        other.registerOrderResultEventHandler(activity, game);
        client.registerOrderResultEventHandler(activity, game);
        servers.setPaid(true);
        client.queryOrderResult("order-2");
        // The server answers /order/query with "T-" plus the order number. The test expects that
        // number in a single orders event.
        assertEquals("orders T-order-2;", game.await("orders"));
        servers.setPaid(false);
        // Completing must send report 9030 with value 1. It must also post the order to
        // /order/complete, which the server adds to completedOrders, polled for below.
        client.reportOrderComplete(Collections.singletonList("T-order-2"), false);
        assertEquals("1", report(servers, "9030").get("value"));
        loop(() -> servers.completedOrders.contains("T-order-2"));
    }

    private void clickExit(int button) {
        // Waits until a dialog other than the one shown before is the latest, so the second call
        // does not click the first dialog again.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        client.exit(activity, game);
        loop(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void exitCancelOnlyCancelsAndConfirmReports() {
        clickExit(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("exitCancel", game.await("exit"));
        clickExit(DialogInterface.BUTTON_POSITIVE);
        assertEquals("exitConfirm", game.await("exit"));
        report(servers, "109");
        // A count of exactly one shows that the cancelled exit sent no 109 report.
        assertEquals(1, servers.reports.stream().filter(r -> "109".equals(r.get("key"))).count());
    }

    @Test
    public void realNameComesFromTheServer() {
        login();
        client.getRealNameInfo(activity, game);
        // Before setRealName the server has no age for this openId and answers retcode -1, which
        // must surface as realNameFailed.
        assertEquals("unknown account: retcode -1", "realNameFailed", game.await("realName"));
        servers.setRealName(SdkInitManager.getInstance().client.getUserInfo(null).getOpenId(), 17);
        client.getRealNameInfo(activity, game);
        assertEquals("realName true 17", game.await("realName"));
        client.fillRealNameInfo(activity, game);
        // fillRealNameInfo is expected to answer 5 and to report 236 with the same value.
        assertEquals("fillRealName 5", game.await("fillRealName"));
        assertEquals("5", report(servers, "236").get("value"));
    }

    @Test
    public void fixedAnswers() {
        // Each of these calls is expected to answer a fixed value. jumpTo must show a toast and
        // send report 108 with value "--".
        client.requestCommunityInfo(game);
        assertEquals("community false", game.await("community"));
        client.registerSecretaryHandler(activity, game);
        assertEquals("secretary false 4", game.await("secretary"));
        client.queryVibrateStatus(game);
        assertEquals("vibrate 3", game.await("vibrate"));
        client.jumpTo(VivoConstants.JumpType.GAME_CENTER);
        loop(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("--", report(servers, "108").get("value"));
    }
}
