/*
 * Mutable init options that can round-trip through a string map. appendToMap writes passPrivacy,
 * appType and processName as strings, and fromMap reads them back with the defaults false and -1.
 * initCallback takes no part in the map round trip.
 */
package com.vivo.unionsdk.open;

import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class VivoConfigInfo {
    private boolean passPrivacy;
    /**
     * -1 means unset.
     */
    private int appType = -1;
    private String processName;
    private InitCallback initCallback;

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map map) {
        map.put("passPrivacy", String.valueOf(passPrivacy));
        // Example: appType 3 goes in as "3". An absent or unreadable entry reads back as -1, the
        // unset value.
        map.put("appType", String.valueOf(appType));
        // Put without conversion, so a null processName is stored as null in maps that accept null
        // values.
        map.put("processName", processName);
    }

    public void fromMap(Map map) {
        passPrivacy = Helpers.stringToBoolean((String) map.get("passPrivacy"), false);
        appType = Helpers.stringToInt((String) map.get("appType"), -1);
        processName = (String) map.get("processName");
    }
}
