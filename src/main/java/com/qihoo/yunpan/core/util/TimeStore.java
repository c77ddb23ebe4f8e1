package com.qihoo.yunpan.core.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Times kept by key, e.g. when each folder was last read from the server.
 */
public class TimeStore {
    private final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<String, Long>();

    public Long get(String key) {
        return times.get(key);
    }

    public void put(String key, Long time) {
        times.put(key, time);
    }
}
