/*
 * Exposes a single public compile-time integer constant, RESOURCE_ID.
 */
package com.qihoo360.accounts;

public final class ResourceIds {
    public static final int RESOURCE_ID = 0x7f04000e;
}
