package com.qihoo360.accounts.core.auth.config;

import com.qihoo360.accounts.core.action.request.RequestBuilder;

/**
 * A client's from, sign key and crypt key for the passport requests.
 */
public class ClientAuthKey extends RequestBuilder {
    public ClientAuthKey(String from, String signKey, String cryptKey) {
        super(from, signKey, cryptKey);
    }
}
