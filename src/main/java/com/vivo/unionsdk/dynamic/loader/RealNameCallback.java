/*
 * Adapts the string result map of a real-name call to the success or failure method of the
 * real-name callback.
 */
package com.vivo.unionsdk.dynamic.loader;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

final class RealNameCallback implements SdkCallback
{
    final VivoRealNameInfoCallback callback;

    RealNameCallback(VivoRealNameInfoCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onSdkResult(Map map)
    {
        // A missing or unparsable "success" counts as failure, since false is passed as the
        // default. On success, the defaults false and 0 apply to "isRealName" and "age". For
        // example, {success:"true", age:"x"} reports not real-name and age 0.
        boolean success = Helpers.stringToBoolean((String) map.get("success"), false);
        if (success) {
            boolean isRealName = Helpers.stringToBoolean((String) map.get("isRealName"), false);
            int age = Helpers.stringToInt((String) map.get("age"), 0);
            callback.onGetRealNameInfoSucc(isRealName, age);
        } else {
            callback.onGetRealNameInfoFailed();
        }
    }
}
