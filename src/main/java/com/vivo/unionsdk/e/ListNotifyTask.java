/*
 * Carries a list into a runnable that hands it to the dispatcher's list handler when run.
 */
package com.vivo.unionsdk.e;

import java.util.List;

class ListNotifyTask implements Runnable {
    final ApiDispatcher owner;
    final List items;

    ListNotifyTask(ApiDispatcher owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.listHandler.handleList(items);
    }
}
