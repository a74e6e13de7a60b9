/*
 * Hashes text with the platform's MD5 digest.
 */
package com.telrotia.hssdk.blankj;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    /** MD5 of the UTF-8 text as upper-case hex; "" for null. */
    public static String encryptMD5ToString(String data) {
        if (data == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // The 16-byte digest becomes 32 upper-case hex characters, two per byte.
            for (byte b : digest) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unavailable MD5 algorithm also yields an empty string, so an empty result does
            // not prove the input was null.
            return "";
        }
    }
}
