/*
 * Turns one order result into a single ApiDispatcher callback on whatever thread runs it, with the
 * transaction number carried in an OrderResultInfo.
 */
package com.vivo.unionsdk.apkcall;

import com.vivo.unionsdk.e.ApiDispatcher;
import com.vivo.unionsdk.open.OrderResultInfo;

class OrderResultNotifier implements Runnable
{
    final SinglePayCallback owner;
    final String transNo;
    final boolean success;
    final String resultCode;

    OrderResultNotifier(SinglePayCallback owner, String transNo, boolean success, String resultCode)
    {
        this.owner = owner;
        this.transNo = transNo;
        this.success = success;
        this.resultCode = resultCode;
    }

    @Override
    public void run()
    {
        OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
        // Success goes to onPaySuccess. Otherwise result code "6001" is reported as a cancel, and
        // every other code, null included, is reported as a failure with that code.
        if (success) {
            ApiDispatcher.getInstance().onPaySuccess(info, false);
        } else {
            if ("6001".equals(resultCode)) {
                ApiDispatcher.getInstance().onPayCancel(info, false, false);
            } else {
                ApiDispatcher.getInstance().onPayFailed(info, resultCode, false);
            }
        }
    }
}
