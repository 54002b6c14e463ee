/*
 * Generic reply receiver that is given the command name and the raw code and data strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String name, String code, String data);
}
