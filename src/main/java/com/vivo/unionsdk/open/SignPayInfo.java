/*
 * Immutable holder of the order number that paySign sends as cpOrderNumber.
 */
package com.vivo.unionsdk.open;

public class SignPayInfo {
    private final String cpOrderNumber;

    public SignPayInfo(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }
}
