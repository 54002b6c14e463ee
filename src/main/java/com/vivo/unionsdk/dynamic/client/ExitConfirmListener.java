/*
 * Positive-button handler of LocalClient's exit dialog. It closes the dialog, reports
 * onExitConfirm, tells PayManager the game is exiting, and sends a monitor report whose value is
 * the time since LocalClient.initSdk set startTime.
 */
package com.vivo.unionsdk.dynamic.client;

import android.content.DialogInterface;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.Reporter;

import java.util.HashMap;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final LocalClient client;
    final VivoExitCallback exitCallback;

    ExitConfirmListener(LocalClient client, VivoExitCallback exitCallback) {
        this.client = client;
        this.exitCallback = exitCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        exitCallback.onExitConfirm();
        PayManager.getInstance().onGameExit();
        // Example: a startTime of 1000 and a click at 61000 give a value of "60000" milliseconds.
        long totalTime = System.currentTimeMillis() - client.startTime;

        HashMap<String, String> message = new HashMap();
        // This entry carries the click time; the session length goes in value.
        message.put("startTime", String.valueOf(System.currentTimeMillis()));
        message.put("key", "109");
        message.put("value", String.valueOf(totalTime));
        Reporter.reportMonitor(message, client.context, 1, client.context.getPackageName(), null);
    }
}
