/*
 * Queues an HTTP request task on a worker thread. sendRequest passes mode 0, which the task sends
 * as POST.
 */
package com.vivo.unionsdk.f;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

public class HttpRequestHelper {

    public static void sendRequest(String url, HashMap params, DataLoadCallback callback, BaseJsonRequest parser) {
        sendRequestWithMode(url, 0, params, callback, parser);
    }

    public static void sendRequestWithMode(String url, int method, HashMap params, DataLoadCallback callback, BaseJsonRequest parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, method, url, callback, parser));
    }
}
