/*
 * Tracks activities by hash code and, once the manager has left state 1, turns their transitions
 * into manager events. It emits 3 when the first activity appears, 4 when a game activity resumes,
 * 5 when the resumed game activity pauses and 6 once no activity is left. It also remembers which
 * activity to treat as current. Activities recorded before it existed can be merged in, after
 * which it listens to the manager until event 2 arrives.
 */
package com.vivo.unionsdk.e.a.a;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.e.a.GameLifecycleManager;
import com.vivo.unionsdk.e.a.LifecycleListener;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityStateRecorder extends StabilityRecorder implements LifecycleListener {
    /**
     * Hash key of the last game activity to resume. pausedKey holds the last non-game activity to
     * resume and serves as a fallback.
     */
    private int resumedKey;
    private int pausedKey;

    public void restoreActivities(SparseArray activities) {
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);
            LOG.d("ActivityStateRecorder", "record prev activity " + key);
            if (super.activities.get(key) == null) {
                super.activities.put(key, activities.valueAt(i));
                if (((ActivityInfo) activities.valueAt(i)).mState == 3) {
                    resumedKey = key;
                }
            }
        }
        // Registering replays the current state. Once 2 is seen, onLifecycleChanged unregisters
        // and emits 3 and 4 for the activities already known.
        GameLifecycleManager.getInstance().addListener(this);
    }

    @Override
    protected void recordActivity(Activity activity, int state) {
        int key = activity.hashCode();
        // Taken before the base class records, so it is true only when this activity becomes the
        // first entry in an empty map.
        boolean first = super.activities.size() == 0;
        boolean focus = false;
        if (state == 3) {
            if (ActivityFilter.isGameActivity(activity.getClass().getCanonicalName())) {
                LOG.d("ActivityStateRecorder", "ensure resumed");
                this.resumedKey = key;
            } else {
                LOG.d("ActivityStateRecorder", "ensure paused");
                this.pausedKey = key;
            }
        } else if (this.resumedKey == key && state == 4) {
            LOG.d("ActivityStateRecorder", "predict paused");
            focus = true;
        }
        super.recordActivity(activity, state);
        // While the manager is still at state 1, the map and keys are updated but no event is
        // sent.
        if (GameLifecycleManager.getInstance().getState() == 1){
            return;
        }
        if (first) {
            GameLifecycleManager.getInstance().emitEvent(3);
        }
        if (focus) {
            GameLifecycleManager.getInstance().emitEvent(5);
        } else if (state == 3) {
            if (ActivityFilter.isGameActivity(activity.getClass().getCanonicalName())) {
                GameLifecycleManager.getInstance().emitEvent(4);
            }
        }
        // Checked after the base call, so destroying the last tracked activity emits 6.
        if (super.activities.size() == 0) {
            GameLifecycleManager.getInstance().emitEvent(6);
        }
    }

    public Activity getResumedActivity() {
        ActivityInfo info = (ActivityInfo) this.activities.get(this.resumedKey);
        LOG.d("ActivityStateRecorder", "key=" + this.resumedKey + ", activity=" + info);
        if (info != null) {
            return info.mActivity;
        }
        info = (ActivityInfo) this.activities.get(this.pausedKey);
        if (info != null) {
            return info.mActivity;
        }
        return null;
    }

    @Override
    public void onLifecycleChanged(int event) {
        if (event == 2) {
            GameLifecycleManager.getInstance().removeListener(this);
            if (super.activities.size() > 0) {
                GameLifecycleManager.getInstance().emitEvent(3);
            }
            if (this.activities.get(this.resumedKey) != null) {
                GameLifecycleManager.getInstance().emitEvent(4);
            }
        }
    }
}
