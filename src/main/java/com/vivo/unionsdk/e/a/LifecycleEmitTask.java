/*
 * Posted by the manager when a listener is added, carrying the state captured at that moment.
 */
package com.vivo.unionsdk.e.a;

import com.vivo.unionsdk.utils.SafetyTask;

// Replays to a newly added listener the events that lead up to the current state
class LifecycleEmitTask extends SafetyTask {
    final GameLifecycleManager manager;
    final LifecycleListener listener;
    final int event;

    LifecycleEmitTask(GameLifecycleManager manager, LifecycleListener listener, int event) {
        this.manager = manager;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void doTask() {
        // Every replay starts with 1, and a state of 1 or any unlisted value stops there. For
        // example, state 5 yields 1, 2, 3 and state 4 yields 1, 2, 3, 4.
        this.listener.onLifecycleChanged(1);
        if (this.event == 2 || this.event == 6) {
            this.listener.onLifecycleChanged(2);
        }
        if (this.event == 3 || this.event == 5) {
            this.listener.onLifecycleChanged(2);
            this.listener.onLifecycleChanged(3);
        }
        if (this.event == 4) {
            this.listener.onLifecycleChanged(2);
            this.listener.onLifecycleChanged(3);
            this.listener.onLifecycleChanged(4);
        }
    }
}
