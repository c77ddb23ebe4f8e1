package com.qihoo360.accounts.svc;

/**
 * The account service's settings under the names apps set them by.
 */
public class c extends ServiceConfig {
    public static void a(AccountStore store) {
        setStore(store);
    }

    public static void a(String from, String signKey, String cryptKey) {
        setAuthParts(from, signKey, cryptKey);
    }
}
