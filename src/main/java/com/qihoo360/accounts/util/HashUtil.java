/*
 * hash and md5(String) are the same function; both end in md5(byte[]), which writes each digest
 * byte as two hex digits.
 */
package com.qihoo360.accounts.util;

import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex; hash is what the passport receives for a password.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static String hash(String text) {
        // A null text is hashed as zero bytes, so null and an empty string give the same digest.
        return md5(text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String md5(String text) {
        return hash(text);
    }

    public static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // The high nibble comes first, so byte 0x0a becomes "0a" and every result is 32
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
