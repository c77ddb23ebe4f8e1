/*
 * Base class for a transfer job. It holds shared limits, a HostSelector owned by each task, and a
 * wall-clock timer that starts at construction.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;

import java.util.ArrayList;

public abstract class TransferTask {
    public static final int MAX_RETRIES = 2;
    public static final int READ_TIMEOUT = 22000;
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int WRITE_TIMEOUT = 30000;
    public static final int MAX_THREADS = 20;
    public static final int BLOCK_THREADS = 8;
    /**
     * Each task gets its own selector, so host usage times are not shared between tasks.
     */
    public HostSelector hostSelector;

    private long startTime;

    public TransferTask() {
        startTime = System.currentTimeMillis();
        hostSelector = new HostSelector();
    }

    public abstract int uploadFileList(ArrayList<DownloadInfo> infoList);

    public abstract int uploadBlockList(ArrayList<UploadJob> infoList);

    public abstract int getProgress();

    public abstract int getSpeed();

    public abstract int getStatus();

    public abstract int getBlockCount();

    /**
     * getErrorHandler, getState and isRunning are package-private, so concrete subclasses must
     * live in this package.
     */
    abstract ErrorHandler getErrorHandler();

    public abstract int getRetryCount();

    abstract int getState();

    abstract boolean isRunning();

    /**
     * Measures from construction or from the latest restartTimer call.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public void restartTimer() {
        startTime = System.currentTimeMillis();
    }

}
