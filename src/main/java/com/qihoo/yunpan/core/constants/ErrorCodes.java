package com.qihoo.yunpan.core.constants;

import com.qihoo.yunpan.core.api.ApiClient;
import com.qihoo.yunpan.core.util.ApiException;

/**
 * Reads the server's error number out of an exception.
 */
public final class ErrorCodes {
    /** The code of an exception that carries no server errno. */
    public static final int UNKNOWN = -1;

    private ErrorCodes() {
    }

    /** The errno the server answered with, found on e or its causes; UNKNOWN if there is none. */
    public static int getErrorCode(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ApiException && ((ApiException) t).errorInfo != null) {
                return ((ApiException) t).errorInfo.errno;
            }
        }
        return UNKNOWN;
    }

    /** True when e failed for want of a connection, not by the server's answer. */
    public static boolean isNetworkError(Throwable e) {
        return getErrorCode(e) == UNKNOWN && ApiClient.isConnectionError(e);
    }
}
