/*
 * Creates plain threads named prefix, a hyphen and a count from zero, for example "io-0", then
 * "io-1".
 */
package com.qihoo.yunpan.core.manager.thread;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private int counter;

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        this.counter = 0;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, this.prefix + "-" + this.counter++);
    }
}
