package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    /**
     * code: 0 paid, -1 cancelled, -2 failed, -11 unsupported.
     */
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
