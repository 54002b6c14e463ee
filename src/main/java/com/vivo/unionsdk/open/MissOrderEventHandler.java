/*
 * Takes a raw list; ApiDispatcher builds such lists of OrderResultInfo from queryOrderResult
 * replies.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void handleList(List orderResultInfos);
}
