/*
 * Result a parser builds: an untyped payload plus an integer result code, which is 0 until set.
 */
package com.vivo.unionsdk.f;

public class ResponseData {
    private Object data;
    private int resultCode;

    public ResponseData() {
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return this.data;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
