/*
 * Reads the channel string once from the installed APK's zip comment and hands it out through a
 * callback.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * The channel is the zip comment of the installed APK.
 */
public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();
    private String channel = "";

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            // A missing comment, or any read error below, leaves the channel empty, which is also
            // its value before init.
            channel = comment == null ? "" : comment;
        } catch (IOException | RuntimeException e) {
            LOG.w("ChannelManager", "no channel: " + e);
            channel = "";
        }
    }

    public void getChannelInfo(ChannelInfoCallback callback) {
        // The callback runs at once, on the caller's thread.
        callback.onReadResult(channel);
    }
}
