/*
 * Immutable payment request holding order number, amount and product name. ApiDispatcher's pay
 * sends these as cpOrderNumber, orderAmount and productName, with the amount kept as a string.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private final String cpOrderNumber;
    private final String orderAmount;
    private final String productName;

    public VivoPayInfo(String cpOrderNumber, String orderAmount, String productName) {
        this.cpOrderNumber = cpOrderNumber;
        this.orderAmount = orderAmount;
        this.productName = productName;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }
}
