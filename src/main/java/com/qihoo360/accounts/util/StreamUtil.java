/*
 * Close helper for finally blocks: null is skipped and any exception from close() is dropped.
 */
package com.qihoo360.accounts.util;

import java.io.Closeable;

public final class StreamUtil {
    private StreamUtil() {
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
