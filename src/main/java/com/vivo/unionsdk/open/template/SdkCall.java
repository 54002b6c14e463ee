/*
 * Builds a named SDK request fluently: newCall fixes the name, withContext and setCallback fill in
 * the Activity and callback, and call hands the whole object to the current client's doCall.
 */
package com.vivo.unionsdk.open.template;

import android.app.Activity;

import com.vivo.unionsdk.dynamic.loader.SdkInitManager;

public class SdkCall {
    private final String name;
    private Activity context;
    private SdkCallback callback;

    private SdkCall(String name) {
        this.name = name;
    }

    public static SdkCall newCall(String name) {
        return new SdkCall(name);
    }

    public SdkCall withContext(Activity activity) {
        context = activity;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getName() {
        return name;
    }

    public Activity getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }

    /**
     * Nothing is checked here, so context and callback are still null unless they were set before
     * call.
     */
    public void call() {
        SdkInitManager.getInstance().getClient().doCall(this);
    }
}
