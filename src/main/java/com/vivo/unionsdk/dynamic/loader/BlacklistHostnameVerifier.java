/*
 * Hostname check installed as the default HTTPS verifier. It rejects any host found in a
 * configured blacklist string and sends every other host to the manager's default verifier.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class BlacklistHostnameVerifier implements HostnameVerifier
{
    final SdkInitManager manager;
    final String blacklist;

    BlacklistHostnameVerifier(SdkInitManager manager, String blacklist)
    {
        this.manager = manager;
        this.blacklist = blacklist;
    }

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        // The match is a substring test, so the blacklist "a.b.c,d.b.c" also rejects the host
        // "b.c". An empty blacklist rejects nothing here.
        if (!TextUtils.isEmpty(blacklist) && blacklist.contains(hostname)) {
            LOG.e("SdkInitManager", "verify, is in the blacklist");
            return false;
        }

        try {
            return manager.defaultVerifier.verify(hostname, session);
        } catch (Exception e) {
            // A certificate that cannot be read verifies no host.
            return false;
        }
    }
}
