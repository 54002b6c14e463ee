/*
 * Robolectric tests of SDK startup. A call made on getClient before start is queued and answered
 * after it. The started client is a LocalClient, and a second login within a second is dropped.
 * LocalClient.initSdk rejects an empty appId and any call off the main thread.
 */
package com.vivo.unionsdk.dynamic.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.unionsdk.Recorder;
import com.vivo.unionsdk.dynamic.client.LocalClient;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void startsLocalClientAndReplaysQueuedCalls() {
        Recorder queued = new Recorder();
        // Made before startSdk, so the channel answer can only come from the replay after start.
        // The expected channel string is empty.
        SdkInitManager.getInstance().getClient().getChannelInfo(queued);
        Recorder recorder = Recorder.startSdk(false);

        assertTrue(SdkInitManager.getInstance().client instanceof LocalClient);
        assertEquals("channel ", queued.await("channel"));
        ISdkClient client = SdkInitManager.getInstance().getClient();
        client.registerAccountCallback(Recorder.activity(), recorder);
        client.login(Recorder.activity());
        client.login(Recorder.activity());
        recorder.await("login");
        // Waits 300 ms after await took the first login event, so an empty list means the second
        // login sent none.
        long until = System.currentTimeMillis() + 300;
        Recorder.loop(() -> System.currentTimeMillis() > until);
        assertTrue("second login within 1s is dropped", recorder.events.isEmpty());
    }

    @Test
    public void initSdkChecksThreadAndAppId() throws Exception {
        try {
            new LocalClient().initSdk(RuntimeEnvironment.getApplication(), "", new HashMap(), null, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("appId must not be null!", e.getMessage());
        }
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                // Runs with a valid appId off the main thread, so only the thread check can fail.
                // The Throwable goes into the array because the lambda cannot rethrow it to the
                // test thread.
                new LocalClient().initSdk(RuntimeEnvironment.getApplication(), "app-1", new HashMap(), null, null);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        worker.join();
        assertEquals("initSdk must in main thread!", thrown[0].getMessage());
    }
}
