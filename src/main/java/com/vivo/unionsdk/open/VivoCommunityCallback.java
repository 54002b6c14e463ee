/*
 * Receives isMember, data and extra read from a requestCommunityInfo reply, with defaults for any
 * absent keys.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean isMember, String data, String extra);
}
