package com.qihoo.yunpan.core.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of request signatures (AppConfig.signUrl).
 */
public final class Encryptor {
    private Encryptor() {
    }

    /**
     * AES/CBC of text under the MD5 of key, with the first 16 bytes of iv; the result in hex.
     */
    public static String encrypt(String key, String text, String iv) {
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
            byte[] v = new byte[16];
            byte[] ivBytes = iv.getBytes("UTF-8");
            System.arraycopy(ivBytes, 0, v, 0, Math.min(16, ivBytes.length));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(v));
            byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The app's hidden keys stay as they are written: their decoding is not rebuilt, so the
     * stored text itself is the key.
     */
    public static String decrypt(String text) {
        return text;
    }
}
