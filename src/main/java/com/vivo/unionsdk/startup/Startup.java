package com.vivo.unionsdk.startup;

import com.vivo.unionsdk.utils.ThreadUtils;

public class Startup {
    /**
     * Starts the worker executor ahead of client loading.
     */
    public static void prepare() {
        // Safe to repeat, because a second call keeps the first executor.
        ThreadUtils.startWorker();
    }
}
