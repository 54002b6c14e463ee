/*
 * Keeps a map from activity hash code to an ActivityInfo holding that activity's latest numeric
 * state. The map is fed by application-wide lifecycle callbacks once register has been called.
 */
package com.vivo.unionsdk.e.a.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class StabilityRecorder {
    protected SparseArray activities = new SparseArray();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleAdapter(this);

    public void register(Context context) {
        // The application context must be an Application instance, or the cast throws
        // ClassCastException.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void unregister(Context context) {
        Application app = (Application) context.getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    protected void recordActivity(Activity activity, int state) {
        int key = activity.hashCode();
        LOG.d("ActivityBaseRecorder", "record activity " + key + ", " + state);
        // 6 = destroyed
        if (state == 6) {
            activities.remove(key);
        } else if (activities.get(key) != null) {
            ActivityInfo info = (ActivityInfo) activities.get(key);
            info.mState = state;
        } else {
            ActivityInfo info = new ActivityInfo(activity, state);
            activities.put(key, info);
        }
    }

    public SparseArray getActivities() {
        // Returns the live map itself, so callers see later updates and can change it.
        return this.activities;
    }
}
