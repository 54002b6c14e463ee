/*
 * Checks the shared client against SdkServers rather than a service app. The first @Before starts
 * the servers, writes a temporary APK whose zip comment holds a channel name, points the app's
 * sourceDir at it and starts the SDK without passing privacy. Later tests reuse that state, and
 * several call onPrivacyAgreed before anything that reaches the servers.
 */
package com.vivo.unionsdk.dynamic.client;

import static com.vivo.unionsdk.Recorder.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.vivo.unionsdk.AppContextHolder;
import com.vivo.unionsdk.Recorder;
import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.account.AccountHelper;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.state.StateTracker;
import com.vivo.unionsdk.dynamic.loader.RealNameQuery;
import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import nimbus.stubs.SdkServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SharedApiTest {
    private static SdkServers servers;
    private static Recorder game;
    private ISdkClient client;
    private Activity activity;

    @Before
    public void startOnce() throws Exception {
        if (game == null) {
            servers = SdkServers.start();
            File apk = File.createTempFile("game", ".apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("classes.dex"));
                // The zip comment is what getChannelInfo is expected to report.
                zip.setComment("nimbus-store");
            }
            // sourceDir is set before startSdk, so this file is the APK in place when the SDK
            // starts.
            RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
            game = Recorder.startSdk(false);
        }
        client = SdkInitManager.getInstance().getClient();
        activity = Recorder.activity();
    }

    @Test
    public void privacyConsentOpensTheNetwork() {
        // Holds only while no report with key 108 exists yet, that is, while nothing has sent one
        // before onPrivacyAgreed.
        assertTrue("init report sent before consent", servers.reports.stream().noneMatch(r -> "108".equals(r.get("key"))));
        client.onPrivacyAgreed(activity);
        // Consent is expected to turn ConfigManager's network flag on, possibly later, hence the
        // polling loop.
        Recorder.loop(() -> ConfigManager.getInstance().isNetworkEnabled());
    }

    @Test
    public void authenticationAsksTheServer() {
        client.onPrivacyAgreed(activity);
        // The app id must be allowed on the server for authentication to answer 0.
        servers.allowApp("app-1");
        client.doAuthentication(game, activity, "pay");
        assertEquals("authentic 0", game.await("authentic"));
    }

    @Test
    public void realNameQueryGoesThroughDoCall() {
        client.onPrivacyAgreed(activity);
        client.registerAccountCallback(activity, game);
        client.login(activity);
        game.await("login");
        RealNameQuery.query(activity, game);
        // Until the server has an age for the logged-in open id, the query fails; after
        // setRealName with 30 it answers true with age 30. The "realName" prefix matches both
        // lines.
        assertEquals("realNameFailed", game.await("realName"));
        servers.setRealName(AccountHelper.getUserInfo(SdkGlobals.currentUserKey).getOpenId(), 30);
        RealNameQuery.query(activity, game);
        assertEquals("realName true 30", game.await("realName"));
    }

    @Test
    public void jumpGameCenterOpensTheDeeplink() {
        client.jumpGameCenter(activity);
        Recorder.loop(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("game.nimbus.example", uri.getHost());
        // The started intent's URI must carry the expected host, origin 841 and the calling
        // package as t_from.
        assertEquals("841", uri.getQueryParameter("origin"));
        assertEquals(activity.getPackageName(), uri.getQueryParameter("t_from"));
    }

    @Test
    public void channelIsTheApkZipComment() {
        client.getChannelInfo(game);
        assertEquals("channel nimbus-store", game.await("channel"));
    }

    @Test
    public void crashIsReported() {
        client.onPrivacyAgreed(activity);
        client.onCrash(new IllegalStateException("boom"));
        // report waits for the first server report with key crash; its stack field must contain
        // the exception message.
        assertTrue(report(servers, "crash").get("stack").contains("boom"));
    }

    @Test
    public void loginInfoMovesStateOnlyFromInit() {
        // Starts from state 2, and registerLoginInfo moves it to 4; once the state is set to 3, a
        // second call leaves it at 3. The getChannelInfo answer is awaited before the check, as
        // the point by which the second registration is expected to have run.
        assertEquals(2, StateTracker.getInstance().getState());
        client.registerLoginInfo(activity, "hero", activity.getPackageName(), "main", "");
        Recorder.loop(() -> StateTracker.getInstance().getState() == 4);
        StateTracker.getInstance().setState(3);
        client.registerLoginInfo(activity, "hero", activity.getPackageName(), "main", "");
        client.getChannelInfo(game);
        game.await("channel");
        assertEquals(3, StateTracker.getInstance().getState());
    }

    @Test
    public void modelListFlagsThisProduct() {
        client.onPrivacyAgreed(activity);
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("unionsdk", Context.MODE_PRIVATE);
        // For each list value, the cached flag is cleared, config is reloaded and the stored
        // boolean is checked: "all" and a list naming Build.PRODUCT give true, and an empty list
        // gives false.
        for (String list : new String[] {"all", "x," + Build.PRODUCT, ""}) {
            servers.setConfig("APKModelList", list);
            // Removing the key first lets the loop below wait for the fresh write.
            prefs.edit().remove("APKModelList").commit();
            ConfigManager.getInstance().loadConfig("pkg", new ModelListCallback(null, "APKModelList", AppContextHolder.getContext()));
            Recorder.loop(() -> prefs.contains("APKModelList"));
            assertEquals(list, !list.isEmpty(), prefs.getBoolean("APKModelList", false));
        }
    }
}
