package com.vivo.unionsdk.core;

import android.content.Context;

/**
 * Network use needs the game's word that privacy was passed, or the user's consent.
 */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();
    private volatile boolean passPrivacy;
    private volatile boolean agreed;

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    /**
     * appType is not used. passPrivacy is replaced on each init, but consent once given lasts for
     * the process.
     */
    public void init(boolean passPrivacy, int appType) {
        this.passPrivacy = passPrivacy;
    }

    public void onPrivacyAgreed(Context context) {
        agreed = true;
    }

    public boolean isAgreed() {
        return passPrivacy || agreed;
    }
}
