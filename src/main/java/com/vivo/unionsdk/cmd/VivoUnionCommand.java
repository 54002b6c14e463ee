package com.vivo.unionsdk.cmd;

import android.os.Bundle;

/**
 * A named command with JSON params, sent to the game-service app as a Bundle.
 */
public class VivoUnionCommand {
    private String name;
    private String params;

    /**
     * Neither value is checked. If unset, toBundle puts null values under both keys.
     */
    public void setCommandParams(String name, String params) {
        this.name = name;
        this.params = params;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("params", params);
        return bundle;
    }
}
