/*
 * Holds the permission bits and metadata for one caller: a hash, a flags bitmask tested by the
 * has*Flag methods, a level and a tag. A separate private state mask marks instances built by
 * fromHash. isValid accepts only instances without that mark and with at least one flag bit.
 */
package com.qihoo360.accounts.signature;

/**
 * Flags derived from the qihoo360account.sig file.
 */
public class AccountFlags {

    public static final int FLAG_LOGIN = 0x01;
    public static final int FLAG_REGISTER = 0x02;
    public static final int FLAG_BIND = 0x04;
    public static final int FLAG_RECOVER = 0x08;

    /**
     * State is a mask separate from flags, even though FLAG_SECURE and FLAG_LOGIN share the value
     * 0x01.
     */
    private int state = 0;
    private static final int FLAG_SECURE = 0x01;
    private static final int FLAG_NOTIFY = 0x02;

    // hash code of the package name or source string
    private final int hash;

    // the flags
    private final int flags;

    private final int level;

    private final String tag;

    public AccountFlags(int hash, int flags, int level, String tag) {
        this.hash = hash;
        this.flags = flags;
        this.level = level;
        this.tag = tag;
    }

    /**
     * Returns null for a null string. Otherwise it uses the string's hash, no flags and state
     * FLAG_SECURE, so isValid is false; e.g. fromHash("a") has flags 0 and isStateOneSet true.
     */
    public static AccountFlags fromHash(String hash) {
        if (hash == null) {
            return null;
        }
        AccountFlags result = new AccountFlags(hash.hashCode(), 0, 0, "");
        result.state = FLAG_SECURE;
        return result;
    }

    private static AccountFlags fromHashWithFlags(String hash) {
        if (hash == null) {
            return null;
        }
        AccountFlags result = new AccountFlags(hash.hashCode(), FLAG_LOGIN | FLAG_REGISTER | FLAG_BIND | FLAG_RECOVER, 0, "");
        result.state = FLAG_NOTIFY;
        return result;
    }

    private static boolean hasBit(int value) {
        return (value & FLAG_SECURE) != 0;
    }

    private boolean hasStateTwo() {
        return (state & FLAG_NOTIFY) != 0;
    }

    public final int getHash() {
        return hash;
    }

    public final int getFlags() {
        return flags;
    }

    public final int getLevel() {
        return level;
    }

    public final String getTag() {
        return tag;
    }

    /**
     * Each has*Flag method tests one bit. For example, flags 0x05 gives true for login and bind
     * but false for register and recover.
     */
    public final boolean hasLoginFlag() {
        return (flags & FLAG_LOGIN) != 0;
    }

    public final boolean hasRegisterFlag() {
        return (flags & FLAG_REGISTER) != 0;
    }

    public final boolean hasBindFlag() {
        return (flags & FLAG_BIND) != 0;
    }

    public final boolean hasRecoverFlag() {
        return (flags & FLAG_RECOVER) != 0;
    }

    /** Flags from a signature file: at least one granted and not a blocked placeholder. */
    public final boolean isValid() {
        // Flags 0x03 with state 0 is valid. Flags 0 is not, and neither is any fromHash result.
        return !isStateOneSet() && flags != 0;
    }

    public final boolean isStateOneSet() {
        return (state & FLAG_SECURE) != 0;
    }
}
