/*
 * Immutable order result holding only a trans number, created through Builder. A trans number that
 * is never set stays null.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;

    private OrderResultInfo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }

    /**
     * build can be called more than once, and each call makes a new object from the current value.
     */
    public static class Builder {
        private String transNo;

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public OrderResultInfo build() {
            return new OrderResultInfo(transNo);
        }
    }
}
