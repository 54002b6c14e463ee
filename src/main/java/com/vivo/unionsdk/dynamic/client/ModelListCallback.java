/*
 * Records whether this device model appears in a config list. After config loads, it reads the
 * entry named by the key that BaseClient.initModelList chose and stores true or false in
 * SdkPreferences under that same key.
 */
package com.vivo.unionsdk.dynamic.client;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.utils.Device;

class ModelListCallback implements ConfigManager.ConfigListener {
    final BaseClient client;
    final String modelList;
    final Context context;

    ModelListCallback(BaseClient client, String modelList, Context context) {
        this.client = client;
        this.modelList = modelList;
        this.context = context;
    }

    @Override
    public void onConfigLoaded() {
        String content = ConfigManager.getInstance().getString(modelList, "");

        boolean isIn = false;
        // An empty entry gives false. Otherwise the match is by substring: "all" anywhere, or the
        // product name inside the entry, counts. Example: content "X9,Y20" with product "Y20"
        // gives true.
        if (!TextUtils.isEmpty(content) && (content.contains("all") || content.contains(Device.getProductName()))) {
            isIn = true;
        }

        SdkPreferences.getInstance(context).putBoolean(modelList, isIn);
    }

}
