package com.qihoo.yunpan.core.cache;

/**
 * Process-wide state of the app that outlives its screens.
 */
public final class AppState {
    /** Set while the nearby transfer runs in the foreground; leaving the app then keeps it running. */
    private static volatile boolean transferForeground = false;

    private AppState() {
    }

    public static boolean isTransferForeground() {
        return transferForeground;
    }

}
