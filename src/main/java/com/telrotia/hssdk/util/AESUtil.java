/*
 * Encrypts text with AES/ECB/PKCS5Padding and returns the ciphertext as unwrapped Base64; any
 * error, a null argument included, is logged and gives an empty string.
 */
package com.telrotia.hssdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts a form value for the server: AES/ECB/PKCS5Padding with the 16-character key, as Base64. */
public class AESUtil {

    public static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are the raw AES key, so their count must be 16, 24 or 32, or
            // init throws.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogA.e("AESUtil encrypt: " + e);
            return "";
        }
    }
}
