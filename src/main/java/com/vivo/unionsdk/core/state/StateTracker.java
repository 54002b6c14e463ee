/*
 * Holds the SDK's state number; setting 2 makes the game lifecycle manager emit event 2, and it
 * does so on each such call.
 */
package com.vivo.unionsdk.core.state;

import com.vivo.unionsdk.e.a.GameLifecycleManager;

/**
 * 1 init started, 2 init done, 3 and 4 login info registered.
 */
public class StateTracker {
    private static final StateTracker INSTANCE = new StateTracker();
    private volatile int state;

    public static StateTracker getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // The state is stored first, so code run by emitEvent already reads 2 from getState.
        this.state = state;
        if (state == 2) {
            GameLifecycleManager.getInstance().emitEvent(2);
        }
    }
}
