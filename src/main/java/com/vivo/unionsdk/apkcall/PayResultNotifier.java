/*
 * Reports a pay result to ApiDispatcher without order info, using the same success, cancel and
 * failure split as the per-order notifier.
 */
package com.vivo.unionsdk.apkcall;

import com.vivo.unionsdk.e.ApiDispatcher;

class PayResultNotifier implements Runnable
{
    final ApkInvokerBase owner;
    final boolean success;
    final String resultCode;

    PayResultNotifier(ApkInvokerBase owner, boolean success, String resultCode)
    {
        this.owner = owner;
        this.success = success;
        this.resultCode = resultCode;
    }

    @Override
    public void run()
    {
        if (success) {
            ApiDispatcher.getInstance().onPaySuccess(null, false);
        } else {
            // Calling equals on the literal keeps a null resultCode in the failure branch instead
            // of throwing.
            if ("6001".equals(resultCode)) {
                ApiDispatcher.getInstance().onPayCancel(null, false, false);
            } else {
                ApiDispatcher.getInstance().onPayFailed(null, resultCode, false);
            }
        }
    }
}
