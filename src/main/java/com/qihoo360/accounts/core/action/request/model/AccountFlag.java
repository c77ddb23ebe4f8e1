package com.qihoo360.accounts.core.action.request.model;

/**
 * One entry of the checkMobileApp reply: the package name's hash code and its flags (bit 0 set:
 * the package's account service may not be used).
 */
public final class AccountFlag {
    public int hash;
    public int flags;
    /** The level and tag the server grants the package. */
    public int values;
    public String body;
}
