/*
 * Lazily creates one main-looper Handler and one cached thread pool, then posts tasks to them or
 * removes them. Each is built under the class lock on first use, so concurrent first calls share a
 * single instance.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static Handler uiHandler;
    private static ExecutorService worker;

    private static synchronized Handler uiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static synchronized ExecutorService startWorker() {
        if (worker == null) {
            // startWorker returns the existing pool on later calls, so Startup.prepare and
            // runOnWorkerThread both use the same one.
            worker = Executors.newCachedThreadPool();
        }
        return worker;
    }

    public static void runOnUiThread(Runnable task) {
        uiHandler().post(task);
    }

    public static void runOnUiThread(long delayMs, Runnable task) {
        uiHandler().postDelayed(task, delayMs);
    }

    /**
     * Removal cancels only posts of this same Runnable instance that have not run yet.
     */
    public static void removeFromUiThread(Runnable task) {
        uiHandler().removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        startWorker().execute(task);
    }
}
