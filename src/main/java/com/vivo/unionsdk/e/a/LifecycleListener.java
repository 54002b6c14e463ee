/*
 * Callback the manager uses for both live lifecycle changes and replayed ones.
 */
package com.vivo.unionsdk.e.a;

public interface LifecycleListener {
    void onLifecycleChanged(int event);
}
