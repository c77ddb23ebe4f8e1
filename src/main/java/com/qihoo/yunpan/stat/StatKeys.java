package com.qihoo.yunpan.stat;

/** Ids of the screens whose use StatsReporter counts: 0 start, 1 ebook portal, 2 settings, 3 files. */
public final class StatKeys {
    public static final Long[] keys = {1L, 2L, 3L, 4L};
    public static final Long[] KEYS = keys;
    public static final Long[] EVENT_IDS = keys;
    public static final Long[] CATEGORY_IDS = keys;
    public static final Long[] CATEGORIES = keys;

    private StatKeys() {
    }
}
