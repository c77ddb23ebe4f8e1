package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.MessageDispatcher;

/**
 * The user's used and total space on the cloud drive, in bytes, once it has been read.
 */
public class QuotaManager extends MessageDispatcher {
    private long usedSize;
    private long totalSize;
    private boolean loaded = false;

    public synchronized void setQuota(long usedSize, long totalSize) {
        this.usedSize = usedSize;
        this.totalSize = totalSize;
        this.loaded = true;
    }

    public synchronized boolean isQuotaLoaded() {
        return loaded;
    }

    /** {used, total} in bytes. */
    public synchronized long[] getQuota() {
        return new long[]{usedSize, totalSize};
    }
}
