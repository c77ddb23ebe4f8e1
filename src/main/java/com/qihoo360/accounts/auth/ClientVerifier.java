package com.qihoo360.accounts.auth;

import android.content.Context;

import com.qihoo360.accounts.signature.SignatureVerifier;

/**
 * Checks a client app's signature file for the account service and gives its permission.
 */
public final class ClientVerifier extends SignatureVerifier {
    public ClientVerifier(String packageName) {
        super(packageName);
    }

    public boolean verify(Context context) {
        return verifySignature(context) && getFlags() != null;
    }

    public ClientPermission getPermission() {
        return ClientPermission.of(getFlags());
    }
}
