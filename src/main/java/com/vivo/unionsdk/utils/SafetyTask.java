/*
 * Runnable base whose run calls doTask and logs any Throwable rather than letting it escape the
 * thread.
 */
package com.vivo.unionsdk.utils;

public abstract class SafetyTask implements Runnable {
    @Override
    public void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed: " + getClass().getName(), t);
        }
    }

    public abstract void doTask();
}
