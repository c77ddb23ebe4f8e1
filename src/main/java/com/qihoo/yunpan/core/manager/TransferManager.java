package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.MessageDispatcher;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The transfer jobs of one kind and their listeners. statusMap holds the state code of each
 * node's job by nid (0 waiting, 1 running, 1000/1010/1020 paused, 4444 failed, 10000 done).
 */
public class TransferManager extends MessageDispatcher {
    public final ConcurrentHashMap<String, Integer> statusMap = new ConcurrentHashMap<String, Integer>();
    private volatile boolean statusBarHidden = false;

    /** The screens stop showing the transfer bar. */
    public void hideStatusBar() {
        statusBarHidden = true;
    }

    /** Stops the uploads: their jobs are dropped. */
    public void cancelUploads() {
        statusMap.clear();
    }

    /** Stops the downloads: their jobs are dropped. */
    public void cancelDownloads() {
        CoreManager core = CoreManager.getInstance();
        if (core != null) {
            core.getDownloadManager().downloadJobs.statusMap.clear();
        }
    }
}
