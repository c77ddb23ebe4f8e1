package com.qihoo360.groupshare.service;

import com.qihoo360.groupshare.core.ApManager;

/** A moment after a shake: the scan that ends the "searching" tip with what was found. */
public class DelayedStopTask implements Runnable {
    private final ShareService service;

    public DelayedStopTask(ShareService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ApManager.getInstance(service).startSearch(true);
    }
}
