/*
 * Robolectric test that activity callbacks reach GameLifecycleManager listeners as numbered
 * lifecycle events, and that a listener added late is replayed the earlier ones. After startSdk
 * there must be no stability entries. A new listener first gets events 1 and 2, activity setup
 * adds 3 and 4, pause gives 5, and stop with destroy gives 6.
 */
package com.vivo.unionsdk.e.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.vivo.unionsdk.Recorder;
import com.vivo.unionsdk.dynamic.loader.SdkInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void activityCallbacksBecomeGameEventsAndAreReplayed() {
        Recorder.startSdk(false);
        assertEquals(0, SdkInitManager.getInstance().collectStability(RuntimeEnvironment.getApplication()).size());
        Recorder listener = new Recorder();
        GameLifecycleManager.getInstance().addListener(listener);
        assertEquals("lifecycle 1", listener.await("lifecycle"));
        assertEquals("lifecycle 2", listener.await("lifecycle"));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("lifecycle 3", listener.await("lifecycle"));
        assertEquals("lifecycle 4", listener.await("lifecycle"));
        assertSame(controller.get(), GameLifecycleManager.getInstance().getCurrentActivity());

        Recorder late = new Recorder();
        GameLifecycleManager.getInstance().addListener(late);
        // Awaiting "lifecycle 4" takes the replayed fourth event. That leaves events 1 to 3 in the
        // list, which the next line checks.
        late.await("lifecycle 4");
        assertEquals("[lifecycle 1, lifecycle 2, lifecycle 3]", late.events.toString());

        controller.pause();
        assertEquals("lifecycle 5", listener.await("lifecycle"));
        controller.stop().destroy();
        assertEquals("lifecycle 6", listener.await("lifecycle"));
    }
}
