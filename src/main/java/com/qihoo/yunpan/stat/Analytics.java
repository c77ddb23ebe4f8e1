package com.qihoo.yunpan.stat;

import com.qihoo.yunpan.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

/** Counts the uses of the current generation's screens by event id (10 auto backup, 11 its album choice). */
public final class Analytics {
    private static final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

    private Analytics() {
    }

    public static synchronized void track(int event) {
        Integer n = counts.get(event);
        counts.put(event, n == null ? 1 : n + 1);
        Logger.debug("Analytics", "event " + event);
    }
}
