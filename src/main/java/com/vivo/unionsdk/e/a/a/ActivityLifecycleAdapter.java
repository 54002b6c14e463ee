/*
 * Forwards application-wide activity callbacks to a recorder, turning each into a numeric state:
 * created 1, started 2, resumed 3, paused 4, stopped 5, destroyed 6.
 */
package com.vivo.unionsdk.e.a.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    /**
     * When this recorder is an ActivityStateRecorder, its override of recordActivity runs instead
     * of the base one.
     */
    final StabilityRecorder recorder;

    ActivityLifecycleAdapter(StabilityRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.recorder.recordActivity(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.recorder.recordActivity(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.recorder.recordActivity(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.recorder.recordActivity(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.recorder.recordActivity(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.recorder.recordActivity(activity, 6);
    }
}
