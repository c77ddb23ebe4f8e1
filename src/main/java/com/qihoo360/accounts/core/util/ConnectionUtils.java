package com.qihoo360.accounts.core.util;

/**
 * Whether requests may be sent. The module keeps no connection state of its own (the device's
 * network is checked per context by NetworkUtils), so both answer true.
 */
public final class ConnectionUtils {
    private ConnectionUtils() {
    }

    public static boolean isAvailable() {
        return true;
    }

    public static boolean isConnected() {
        return isAvailable();
    }
}
