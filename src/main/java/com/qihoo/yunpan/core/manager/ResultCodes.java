package com.qihoo.yunpan.core.manager;

/**
 * What a listener's actionPerformed returns. The values are compared by identity.
 */
public final class ResultCodes {
    /** The listener did not handle the action; the caller goes on with its own handling. */
    public static final Object UNHANDLED = new Object();
    public static final Object NOT_HANDLED = UNHANDLED;
    public static final Object HANDLED = Boolean.TRUE;

    private ResultCodes() {
    }
}
