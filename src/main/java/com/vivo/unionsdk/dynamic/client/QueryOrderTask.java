/*
 * Task that LocalClient.queryOrderResult posts to the UI thread; it queries one order through the
 * client's MissOrderManager with the stored appId.
 */
package com.vivo.unionsdk.dynamic.client;

import com.vivo.unionsdk.utils.SafetyTask;

class QueryOrderTask extends SafetyTask {

    final LocalClient client;
    final String orderNo;

    QueryOrderTask(LocalClient client, String orderNo) {
        this.client = client;
        this.orderNo = orderNo;
    }

    @Override
    public void doTask() {
        client.orderHandler.queryOrderResult(orderNo, client.appId);
    }

}
