/*
 * Hostname check for TLS sessions. With allowAll set, every host passes. Otherwise, only the first
 * certificate of the peer chain is examined, and matching ignores case and allows one leading
 * wildcard label.
 */
package com.vivo.unionsdk.net;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Matches the host against the peer certificate's DNS subject-alternative names; throws when the
 * session has no readable certificate.
 */
public class SdkHostnameVerifier implements HostnameVerifier {
    private final boolean allowAll;

    public SdkHostnameVerifier(boolean allowAll) {
        this.allowAll = allowAll;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        if (allowAll) {
            return true;
        }
        try {
            // SSLSession returns the chain with the peer's own certificate first.
            X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
            // null means the certificate has no alternative names. That ends in false, because no
            // other name field is consulted.
            Collection<List<?>> names = cert.getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> name : names) {
                    // Each entry is [type, value], and type 2 is dNSName in X.509 GeneralName, so
                    // IP addresses and other name types are skipped.
                    if (Integer.valueOf(2).equals(name.get(0)) && matches(host, (String) name.get(1))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (SSLException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean matches(String host, String pattern) {
        host = host.toLowerCase(Locale.US);
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.startsWith("*.")) {
            return host.equals(pattern);
        }
        String suffix = pattern.substring(1);
        // Example with pattern "*.b.c" and suffix ".b.c": "a.b.c" gives labelEnd 1 with its first
        // dot at 1, so it matches. "x.a.b.c" gives labelEnd 3 with its first dot at 1, so it does
        // not. "b.c" gives labelEnd -1, so it does not.
        int labelEnd = host.length() - suffix.length();
        // The wildcard stands for exactly one non-empty label.
        return labelEnd > 0 && host.endsWith(suffix) && host.indexOf('.') == labelEnd;
    }
}
