/*
 * Result receiver for request tasks, called on the thread that runs the task.
 */
package com.vivo.unionsdk.f;

public interface DataLoadCallback {
    void onDataLoadSucceeded(ResponseData data);

    void onDataLoadFailed(RequestError error);
}
