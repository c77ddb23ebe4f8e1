/*
 * Wraps the Executors default factory, keeping the thread settings it applies, and renames each
 * thread to namePrefix plus "-pool-thread-" and a count, e.g. "up-pool-thread-0", then
 * "up-pool-thread-1".
 */
package com.qihoo.yunpan.core.manager.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PoolThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    
    private final String namePrefix;
    private int counter = 0;
    public PoolThreadFactory(String namePrefix){
        this.namePrefix = namePrefix;
    }
    @Override
    public Thread newThread(Runnable r) {
        Thread t = defaultFactory.newThread(r);
        // Replaces the name the wrapped factory assigned.
        t.setName(namePrefix + "-pool-thread-" + counter++);
        return t;
    }

}
