/*
 * Error passed to onDataLoadFailed. Only type 0 sets a message, and the code stays -1 for every
 * type.
 */
package com.vivo.unionsdk.f;

public class RequestError {
    private boolean failed = false;
    private int errorCode = -1;
    private String errorMsg;

    public RequestError(int type) {
        if (type == 0) {
            this.errorMsg = "请检查网络或稍后再试";
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
