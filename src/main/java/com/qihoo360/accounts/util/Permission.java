package com.qihoo360.accounts.util;

/**
 * An Android permission the account flows may need, by its manifest name.
 */
public final class Permission {
    public static final Permission SEND_SMS = new Permission(android.Manifest.permission.SEND_SMS);
    public static final Permission RECEIVE_SMS = new Permission(android.Manifest.permission.RECEIVE_SMS);

    public final String name;

    public Permission(String name) {
        this.name = name;
    }
}
