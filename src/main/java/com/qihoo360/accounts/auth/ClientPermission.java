package com.qihoo360.accounts.auth;

import com.qihoo360.accounts.signature.AccountFlags;

/**
 * What the account service lets a client app do, kept per package in the service's blacklist
 * file: the flags of its signature file or of the passport's answer (4 = read, 8 = write).
 */
public final class ClientPermission extends AccountFlags {
    public ClientPermission(int id, int flags, int values, String body) {
        super(id, flags, values, body);
    }

    /** A refused client: no flags. */
    public static ClientPermission blocked(String packageName) {
        return new ClientPermission(packageName.hashCode(), 0, 0, "");
    }

    public static ClientPermission of(AccountFlags f) {
        return new ClientPermission(f.getHash(), f.getFlags(), f.getLevel(), f.getTag());
    }

    public int getId() {
        return getHash();
    }

    public int getValues() {
        return getLevel();
    }

    public String getBody() {
        return getTag();
    }

    public boolean isBlocked() {
        return getFlags() == 0;
    }

    public boolean hasClientPermission() {
        return isValid();
    }

    public boolean canRead() {
        return hasBindFlag();
    }

    public boolean canWrite() {
        return hasRecoverFlag();
    }
}
