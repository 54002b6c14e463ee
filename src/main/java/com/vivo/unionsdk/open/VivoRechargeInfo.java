/*
 * Immutable holder for a recharge amount, kept as a string and passed to ISdkClient.recharge.
 */
package com.vivo.unionsdk.open;

public class VivoRechargeInfo {
    private final String orderAmount;

    public VivoRechargeInfo(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}
