/*
 * Negative-button handler of LocalClient's exit dialog: it closes the dialog and reports
 * onExitCancel to the game's exit callback.
 */
package com.vivo.unionsdk.dynamic.client;

import android.content.DialogInterface;

import com.vivo.unionsdk.open.VivoExitCallback;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final LocalClient client;
    final VivoExitCallback exitCallback;

    ExitCancelListener(LocalClient client, VivoExitCallback exitCallback) {
        this.client = client;
        this.exitCallback = exitCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing happens before the callback, so the game's code runs with the dialog already
        // gone.
        dialog.cancel();
        exitCallback.onExitCancel();
    }
}
