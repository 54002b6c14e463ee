/*
 * Task that LocalClient.reportOrderComplete posts to the UI thread; it reports the given orders
 * through the client's MissOrderManager with the stored appId.
 */
package com.vivo.unionsdk.dynamic.client;

import com.vivo.unionsdk.utils.SafetyTask;

import java.util.List;

class ReportOrderTask extends SafetyTask {

    final LocalClient client;
    final List orders;

    ReportOrderTask(LocalClient client, List orders) {
        this.client = client;
        this.orders = orders;
    }

    @Override
    public void doTask() {
        client.orderHandler.reportOrderComplete(orders, client.appId);
    }

}
