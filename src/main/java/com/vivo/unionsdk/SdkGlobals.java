package com.vivo.unionsdk;

/**
 * The key is volatile, so a key set during login on a worker thread is seen by other threads.
 */
public class SdkGlobals {
    /**
     * Package name of the game whose user logged in; set at login.
     */
    public static volatile String currentUserKey;
}
