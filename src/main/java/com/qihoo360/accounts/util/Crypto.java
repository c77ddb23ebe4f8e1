package com.qihoo360.accounts.util;

/**
 * The local account store's cipher; the same DES scheme as the request parameters.
 */
public final class Crypto {
    private Crypto() {
    }

    public static String encrypt(String text, String key) {
        return CipherUtils.encrypt(text, key);
    }

    public static String decrypt(String text, String key) {
        return CipherUtils.decrypt(text, key);
    }
}
