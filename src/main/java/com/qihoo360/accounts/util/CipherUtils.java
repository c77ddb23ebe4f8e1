/*
 * Both directions go through cipher(), so text encrypted here decrypts only with a key whose first
 * 8 UTF-8 bytes match; longer keys that differ only later act as the same key.
 */
package com.qihoo360.accounts.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request parameters for the passport: DES/ECB/PKCS5Padding with the first 8 bytes of the
 * key (zero-padded), Base64 without line breaks. Returns "" (decrypt: null) on failure.
 */
public final class CipherUtils {
    private CipherUtils() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // A 5-byte key gets 3 zero bytes appended, and a 12-byte key loses its last 4.
        byte[] k = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 8);
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "DES"));
        return c;
    }

    public static String encrypt(String text, String key) {
        try {
            // A null text throws inside the try and so also ends in the failure result.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String text, String key) {
        try {
            // Bad Base64 or a padding mismatch after decrypting ends in null.
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
