package com.qihoo.yunpan.core.manager;

/**
 * Whether the screens keep their transfer bars hidden; they are shown unless this is suppressed.
 */
public class TransferDisplay {
    private volatile boolean suppressed = false;

    public boolean isSuppressed() {
        return suppressed;
    }
}
