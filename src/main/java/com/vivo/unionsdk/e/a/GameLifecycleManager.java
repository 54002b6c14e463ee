/*
 * Process-wide holder of a single integer lifecycle state that passes each change on to registered
 * listeners. Activity callbacks reach it through the recorder, which calls emitEvent. A listener
 * added late is first brought up to date by a replay posted to the UI thread. After that it
 * receives live changes synchronously on whichever thread emits them. init must run before the
 * recorder can report anything.
 */
package com.vivo.unionsdk.e.a;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.e.a.a.ActivityStateRecorder;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class GameLifecycleManager {
    /**
     * Starts at 1, and while it is 1 the recorder tracks activities but emits nothing.
     */
    private int state = 1;
    private List<LifecycleListener> listeners = new ArrayList<>();
    private ActivityStateRecorder recorder = new ActivityStateRecorder();

    private GameLifecycleManager() {
    }

    public static GameLifecycleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int getState() {
        return state;
    }

    public void init(Context context, SparseArray activities) {
        this.recorder.register(context);
        this.recorder.restoreActivities(activities);
    }

    public void addListener(LifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // This runs even for a listener that is already registered, so adding it again replays the
        // state again.
        dispatchCurrentState(listener);
    }

    private void dispatchCurrentState(LifecycleListener listener) {
        ThreadUtils.runOnUiThread(new LifecycleEmitTask(this, listener, state));
    }

    public void removeListener(LifecycleListener listener) {
        this.listeners.remove(listener);
    }

    public void emitEvent(int state) {
        if (this.state == state) {
            LOG.d("GameLifecycleManager", "emit lifecycle same event = " + state);
            return;
        }
        this.state = state;
        LOG.d("GameLifecycleManager", "emit lifecycle event = " + state);
        // Copying the list lets a listener remove itself during the callback without breaking the
        // loop, as the recorder does on event 2.
        List<LifecycleListener> listenersSnapshot = new ArrayList<>(this.listeners);
        for (LifecycleListener l : listenersSnapshot) {
            l.onLifecycleChanged(state);
        }
    }

    public Activity getCurrentActivity() {
        return this.recorder.getResumedActivity();
    }

    private static class SingletonHolder {
        private static final GameLifecycleManager INSTANCE = new GameLifecycleManager();

        private SingletonHolder() {
        }
    }
}
