/*
 * Records downloaded clients in a private preferences file, keyed by version, with a small JSON
 * value holding the file path and MD5. It then picks the newest usable client. add writes one
 * record. findNewestClient rereads every entry and keeps the highest version that is above the
 * built-in version and whose file still exists. getInstance builds a new object on each call, so
 * instances share only the preferences file and the folder.
 */
package com.vivo.unionsdk.dynamic.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.utils.Helpers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Downloaded clients, recorded by version with their file and MD5.
 */
public class ClientRepository {
    private final SharedPreferences prefs;
    private final File folder;

    private ClientRepository(Context context) {
        prefs = context.getSharedPreferences("unionsdk_clients", Context.MODE_PRIVATE);
        folder = context.getDir("unionsdk_client", Context.MODE_PRIVATE);
    }

    public static ClientRepository getInstance(Context context) {
        return new ClientRepository(context);
    }

    public File getFolder() {
        return folder;
    }

    public boolean contains(String version) {
        return prefs.contains(version);
    }

    public void add(ClientDescriptor descriptor) {
        try {
            String json = new JSONObject().put("file", descriptor.file).put("md5", descriptor.md5).toString();
            // commit writes before it returns, so a findNewestClient call right after this sees
            // the record. Adding the same version again replaces the earlier record.
            prefs.edit().putString(descriptor.version, json).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The highest stored version above the SDK's own whose file still exists, or null.
     */
    public ClientDescriptor findNewestClient() {
        ClientDescriptor newest = null;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            JSONObject json;
            try {
                // An entry that is not valid JSON is skipped, so one bad record does not stop the
                // search.
                json = new JSONObject((String) entry.getValue());
            } catch (JSONException e) {
                continue;
            }
            String version = entry.getKey();
            String file = json.optString("file");
            // Example: with records 4.8 and 4.10 whose files both exist, 4.10 wins because 10 > 8
            // as numbers. A record whose file has been deleted is ignored even if it has the
            // highest version.
            if (compareVersions(version, "4.7.6.3") > 0 && new File(file).exists()
                    && (newest == null || compareVersions(version, newest.version) > 0)) {
                newest = new ClientDescriptor();
                newest.version = version;
                newest.file = file;
                newest.md5 = json.optString("md5");
            }
        }
        return newest;
    }

    /**
     * Compares dotted versions part by part as numbers; a missing or unreadable part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        // split drops trailing empty strings, so "1.2." compares the same as "1.2".
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Helpers.stringToInt(left[i], 0) : 0;
            int r = i < right.length ? Helpers.stringToInt(right[i], 0) : 0;
            if (l != r) {
                // Callers here only test the sign, through > 0 and <= 0.
                return Integer.compare(l, r);
            }
        }
        return 0;
    }
}
