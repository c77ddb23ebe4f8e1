/*
 * Holds a settable enabled flag, starting from DEFAULT_ENABLED, and its own lazily created cached
 * thread pool, separate from the one in GlobalThread.
 */
package com.dalbemex.nearfield.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalUtil {
    public final static boolean DEFAULT_ENABLED = true;
    public static boolean enabled = DEFAULT_ENABLED;
    
    private static ExecutorService executor = null;
    
    public static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
    
    public static void setEnabled(boolean param) {
        enabled = param;
    }
}
