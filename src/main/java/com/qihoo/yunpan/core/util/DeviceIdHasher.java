/*
 * Digests the text's UTF-8 bytes with MD5 and writes each digest byte as two hex digits, high half
 * first.
 */
package com.qihoo.yunpan.core.util;

import java.security.MessageDigest;

/**
 * MD5 of a text, as 32 lower-case hex digits (request signatures, device ids).
 */
public final class DeviceIdHasher {
    private DeviceIdHasher() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The mask drops the sign bits that shifting a negative byte keeps, so 0xA5 gives
                // 'a' then '5'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
