package com.qihoo.yunpan.core.util;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The tags the app has logged under since it started (Logger adds each), for the debug log
 * screen's filter.
 */
public final class LogTags {
    public static final Set<String> all = new ConcurrentSkipListSet<String>();

    private LogTags() {
    }
}
