/*
 * Opens a view intent for a URI extended with the given parameters.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;

import java.util.Iterator;
import java.util.Map;

public class JumpUtils {
    public static void jumpToGameCenter(Activity activity, String uri, String pkgName, Map params) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            // Each entry is appended after any query the URI already has; String.valueOf turns a
            // null key or value into the text "null".
            builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
        } catch (ActivityNotFoundException e) {
            // Only a missing target activity is caught, and pkgName is used just for the log.
            LOG.w("JumpUtils", "no app takes the jump from " + pkgName + ": " + uri);
        }
    }
}
