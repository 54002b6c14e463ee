/*
 * Callback interface with one method taking an integer result code.
 */
package com.vivo.unionsdk.open;

public interface AuthenticCallback {
    void onAuthenticResult(int retcode);
}
