/*
 * Lazily creates a cached thread pool on the first getExecutor call and returns that same pool on
 * every later call.
 */
package com.dalbemex.nearfield.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalThread {
    private static ExecutorService executor = null;
    public final static boolean enabled = true;
    
    public static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
