/*
 * Handles the update server's reply to the offer request. When the offered version is above the
 * built-in one and not yet recorded, it makes a second request, calling run directly on the
 * current thread, to download the offered url into the repository folder.
 */
package com.vivo.unionsdk.dynamic.update.fetch;

import android.content.Context;

import com.vivo.unionsdk.dynamic.update.ClientRepository;
import com.vivo.unionsdk.f.DataLoadCallback;
import com.vivo.unionsdk.f.HttpRequestTask;
import com.vivo.unionsdk.f.RequestError;
import com.vivo.unionsdk.f.ResponseData;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.io.File;

class ClientOfferCallback implements DataLoadCallback {
    final Context context;

    ClientOfferCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
        JSONObject offer = (JSONObject) data.getData();
        ClientRepository repository = ClientRepository.getInstance(context);
        // A null data object gives an empty version here instead of throwing.
        String version = offer == null ? "" : offer.optString("version");
        // Example: an offer equal to the built-in version, or a version already in the repository,
        // returns without downloading.
        if (ClientRepository.compareVersions(version, "4.7.6.3") <= 0 || repository.contains(version)) {
            return;
        }
        // The file name includes the version, so each version gets its own file in the folder.
        File target = new File(repository.getFolder(), "client-" + version + ".apk");
        new HttpRequestTask(null, 1, offer.optString("url"), new ClientDownloadCallback(repository, version, target), null).run();
    }

    @Override
    public void onDataLoadFailed(RequestError error) {
        LOG.w("ClientFetcher", "no client offer");
    }
}
