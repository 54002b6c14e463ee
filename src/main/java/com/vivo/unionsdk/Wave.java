/*
 * Signs text as the lowercase hex SHA-256 of its UTF-8 bytes, 64 characters per signature. Both
 * methods hold the class lock because they share one MessageDigest.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signer: sign() gives null until init() has prepared the digest.
 */
public class Wave {
    private static MessageDigest digest;

    public static synchronized void init() {
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized String sign(String content) {
        if (digest == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(content.getBytes(StandardCharsets.UTF_8))) {
            // %02x pads to two digits and prints a negative byte unsigned, so -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
