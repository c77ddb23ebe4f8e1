package com.qihoo360.accounts.sso.svc;

import com.qihoo360.accounts.svc.AccountStore;
import com.qihoo360.accounts.svc.ServiceConfig;

/**
 * The account service's settings under the names apps set them by.
 */
public class a_2 extends ServiceConfig {
    public static void a(AccountStore store) {
        setStore(store);
    }

    public static void b(String from, String signKey, String cryptKey) {
        setAuthParts(from, signKey, cryptKey);
    }
}
