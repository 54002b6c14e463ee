/*
 * Robolectric tests of the SDK's HTTP layer and its startup side effects, run against the
 * SdkServers server. They cover report parameters, signed POSTs, failure types, stream delivery,
 * the consent gate, config caching and the host-blacklist verifier. The first setUp writes the
 * host block switch, package and blacklist into the unionsdk_config preferences before starting
 * the SDK. It then captures the default HostnameVerifier that init installed into a static field.
 * Later tests reuse the static server, Recorder and verifier.
 */
package com.vivo.unionsdk.dynamic.loader;

import static com.vivo.unionsdk.Recorder.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.AppContextHolder;
import com.vivo.unionsdk.Recorder;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.PrivacyManager;
import com.vivo.unionsdk.f.HttpRequestHelper;
import com.vivo.unionsdk.f.HttpRequestTask;
import com.vivo.unionsdk.f.JsonResultParser;
import com.vivo.unionsdk.f.StreamDataCallback;

import nimbus.stubs.SdkServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static SdkServers servers;
    private static Recorder game;
    // Robolectric sets its own default verifier before each test: keep the one init installed.
    private static HostnameVerifier verifier;

    @Before
    public void startOnce() throws Exception {
        if (game == null) {
            servers = SdkServers.start();
            Application app = RuntimeEnvironment.getApplication();
            // Written before startSdk so that init sees the host block settings. commit, unlike
            // apply, finishes the write before returning.
            app.getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE).edit().putString("hostBlockSwitch", "true")
                    .putString("hostBlockPackages", app.getPackageName())
                    .putString("hostBlackList", "bad.nimbus.example").commit();
            game = Recorder.startSdk(true);
            verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
    }

    @Test
    public void reportsCarryTheirParameters() {
        // The init report must carry loadResult 1 and report 108 the SDK version string.
        // reportResult with code 7 must produce report 380 with issuc 1.
        assertEquals("1", report(servers, "init").get("loadResult"));
        assertEquals("4.7.6.3", report(servers, "108").get("sdkVersion"));
        SdkInitManager.getInstance().reportResult(RuntimeEnvironment.getApplication(), "7", "timeout");
        assertEquals("1", report(servers, "380").get("issuc"));
    }

    @Test
    public void postIsSignedAndParsed() {
        servers.setRealName("open-9", 9);
        HashMap params = new HashMap();
        params.put("openid", "open-9");
        // sendRequest adds a sign to params in place, checked below. The server answers this path
        // with retcode 0 only if that sign passes its SHA-256 check, so "data 0" shows the signing
        // matches.
        HttpRequestHelper.sendRequest("https://account.nimbus.example/realNameAuth/isAuthed", params, game,
                new JsonResultParser());
        assertEquals("the server checks the sign", "data 0", game.await("data"));
        assertTrue(params.containsKey("sign"));
    }

    @Test
    public void failuresHaveTheirTypes() {
        servers.publishClient("9.0", "not json".getBytes());
        // This host is outside the redirected domain, so opening it throws an IOException. The
        // caller must get the fixed network message.
        HttpRequestHelper.sendRequest("https://elsewhere.example/x", new HashMap(), game, new JsonResultParser());
        assertEquals("failed 请检查网络或稍后再试", game.await("failed"));
        // This path is unknown to the server and gets a 404. The assertion text records it as
        // failure type 2, with a null message.
        HttpRequestHelper.sendRequest("https://config.nimbus.example/missing", new HashMap(), game, new JsonResultParser());
        assertEquals("status 404: type 2", "failed null", game.await("failed"));
        // The published bytes here are not JSON, so parsing fails; the assertion text records this
        // as type 1.
        HttpRequestHelper.sendRequestWithMode("https://update.nimbus.example/client/file", 1, null, game,
                new JsonResultParser());
        assertEquals("not JSON: type 1", "failed null", game.await("failed"));
    }

    @Test
    public void getHandsTheBodyToAStreamCallback() {
        servers.publishClient("9.0", "client-bytes".getBytes());
        // The same GET with a StreamDataCallback and no parser must hand the raw body to
        // BodyCallback.
        HttpRequestHelper.sendRequestWithMode("https://update.nimbus.example/client/file", 1, null, new BodyCallback(), null);
        assertEquals("body client-bytes", game.await("body"));
    }

    @Test
    public void nothingIsSentWithoutConsent() {
        PrivacyManager.getInstance().init(false, 1);
        // With consent withdrawn, running the task directly must raise no event at all on game.
        // Consent is restored before the assertion, so a failure here does not leave later tests
        // without it.
        new HttpRequestTask(new HashMap(), 0, "https://config.nimbus.example/config", game, new JsonResultParser()).run();
        PrivacyManager.getInstance().init(true, 1);
        assertTrue(game.events.toString(), game.events.isEmpty());
    }

    @Test
    public void configIsCachedForTheNextStart() {
        // The server sets 99 while 23 is the default passed to getString. Reading 99 from both
        // ConfigManager and the stored preferences therefore shows the value came from the server
        // and was persisted.
        servers.setConfig("loadMinVer", "99");
        ConfigManager.getInstance().loadConfig("pkg", game);
        game.await("config");
        assertEquals("99", ConfigManager.getInstance().getString("loadMinVer", "23"));
        assertEquals("99", AppContextHolder.getContext().getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE)
                .getString("loadMinVer", null));
    }

    @Test
    public void blacklistedHostIsRefusedOthersAreVerified() throws Exception {
        assertTrue(verifier instanceof BlacklistHostnameVerifier);
        // One certificate serves every case. The blacklisted host fails even when its session's
        // peer host matches. api.good.example passes, a host two labels below the domain fails,
        // and a session with no certificate fails.
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/good-example.pem"));
        assertFalse(verifier.verify("bad.nimbus.example", session(cert, "bad.nimbus.example")));
        assertTrue(verifier.verify("api.good.example", session(cert, "x")));
        assertFalse("a wildcard is one label", verifier.verify("a.b.good.example", session(cert, "x")));
        assertFalse("no certificate to check", verifier.verify("peer.example", session(null, "peer.example")));
    }

    /**
     * Builds an SSLSession as a dynamic proxy. getPeerHost returns peerHost, and every other
     * method answers with the certificate array, or throws SSLPeerUnverifiedException when cert is
     * null.
     */
    private static SSLSession session(Certificate cert, String peerHost) {
        return (SSLSession) Proxy.newProxyInstance(NetworkTest.class.getClassLoader(), new Class[] {SSLSession.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getPeerHost")) {
                        return peerHost;
                    }
                    if (cert == null) {
                        throw new SSLPeerUnverifiedException("no certificate");
                    }
                    return new Certificate[] {cert};
                });
    }

    /**
     * Records the whole body as one string. An IOException becomes an AssertionError so the test
     * fails instead of hiding the read error.
     */
    static class BodyCallback extends StreamDataCallback {
        @Override
        public void onStreamReceived(InputStream stream) {
            try {
                game.events.add("body " + new String(stream.readAllBytes()));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }
}
