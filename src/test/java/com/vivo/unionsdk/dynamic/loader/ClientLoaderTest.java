/*
 * Robolectric tests of how ClientLoader chooses between a published client and the built-in
 * LocalClient. Each test publishes a client on the SdkServers server and runs a load. It then
 * checks the strings the callback recorded, each a class name plus a result code, and the
 * clientLoad and crash reports the server collected. setUp grants privacy consent and starts
 * StabilityMonitor before every test. loadClientInternal takes no callback argument, so setUp
 * assigns loader.callback directly.
 */
package com.vivo.unionsdk.dynamic.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.Recorder;
import com.vivo.unionsdk.core.PrivacyManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.update.ClientRepository;
import com.vivo.unionsdk.dynamic.update.fetch.ClientFetcher;

import nimbus.stubs.SdkServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class ClientLoaderTest {
    /**
     * A synchronized list because the callback can run on a worker thread as well as on the main
     * looper, as the timeout test shows.
     */
    private final List<String> delivered = Collections.synchronizedList(new ArrayList<>());
    private final ClientLoader loader = new ClientLoader();
    private final ClientLoader.LoadCallback callback =
            (client, result) -> delivered.add(client.getClass().getSimpleName() + " " + result);
    private Application app;
    private SdkServers servers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servers = SdkServers.start();
        PrivacyManager.getInstance().init(true, 1);
        StabilityMonitor.getInstance().init(app);
        loader.callback = callback;
    }

    /**
     * Counts rather than tests for presence, so a test can require exactly one clientLoad report
     * for a version.
     */
    private long clientLoadReports(String version) {
        return servers.reports.stream().filter(r -> "clientLoad".equals(r.get("key")) && version.equals(r.get("version"))).count();
    }

    @Test
    public void verifiedNewerClientLoads() {
        servers.publishClient("5.0.0", "client-5".getBytes());
        // The callback is expected to get LocalClient with result 0. The published 5.0.0 client
        // shows up only as a clientLoad report, which Recorder.loop polls for below.
        loader.loadClientInternal(app, 1);
        assertEquals("[LocalClient 0]", delivered.toString());
        Recorder.loop(() -> clientLoadReports("5.0.0") == 1);
        assertEquals("no load failure", 0, servers.reports.stream().filter(r -> "crash".equals(r.get("key"))).count());
    }

    @Test
    public void wrongMd5FallsBackToTheLocalClient() throws Exception {
        servers.publishClient("5.1.0", "client-5.1".getBytes());
        // Fetching first stores the 5.1.0 file in the repository. Overwriting its bytes then makes
        // it fail verification, and the expected result is LocalClient with code 2.
        ClientFetcher.fetch(app);
        try (FileOutputStream out = new FileOutputStream(ClientRepository.getInstance(app).findNewestClient().file)) {
            out.write("tampered".getBytes());
        }
        loader.loadClientInternal(app, 1);
        assertEquals("[LocalClient 2]", delivered.toString());
    }

    @Test
    public void slowLoadDeliversTheLocalClientOnce() {
        servers.publishClient("6.0.0", "client-6".getBytes());
        // Holding the servers' lock keeps the worker's fetch waiting.
        synchronized (servers) {
            // The fetch stays blocked while the main looper idles five seconds, and by then
            // LocalClient must be delivered with result 3.
            loader.load(app, callback, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("[LocalClient 3]", delivered.toString());
        }
        // Once the lock is released, the worker finishes its 6.0.0 load. The repeated assertion
        // checks that this brings no second delivery.
        Recorder.loop(() -> clientLoadReports("6.0.0") == 1);
        assertEquals("[LocalClient 3]", delivered.toString());
    }

    @Test
    public void timeoutDuringTheWorkersDeliveryDeliversNothing() {
        // The first delivery parks its thread 500 ms inside the callback. After it is recorded,
        // idling the main looper five seconds runs the timeout, and the size check requires that
        // the timeout adds no second entry.
        loader.load(app, (client, result) -> {
            callback.onClientLoaded(client, result);
            LockSupport.parkNanos(500_000_000L);
        }, 1);
        Recorder.loop(() -> !delivered.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(delivered.toString(), 1, delivered.size());
    }
}
