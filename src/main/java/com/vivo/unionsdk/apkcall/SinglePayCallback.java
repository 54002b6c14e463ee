/*
 * Binder stub that receives single-pay results. It logs each result and posts an
 * OrderResultNotifier to the owner's handler, so the dispatch runs on that handler's thread and
 * not on the binder thread.
 */
package com.vivo.unionsdk.apkcall;

import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.utils.LOG;

class SinglePayCallback extends ISinglePayCallBack.Stub
{
    final ApkInvokerBase owner;

    SinglePayCallback(ApkInvokerBase owner)
    {
        this.owner = owner;
    }

    @Override
    public void payResult(String transNo, boolean success, String resultCode, String returnCode, String extInfo)
    {
        LOG.i("SdkToApkInvoker", "Compat Signle Pay Callback: payResult, t = " + transNo + ", result_code = " + resultCode);
        owner.handler.post(new OrderResultNotifier(this, transNo, success, resultCode));
    }
}
