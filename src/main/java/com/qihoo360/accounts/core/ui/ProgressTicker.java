/*
 * Background thread that raises the shared KeyboardUtil.progress by one every 300 ms until it
 * reaches 100. It posts a ProgressUpdater after each step; starting from 0, the whole run takes
 * about 30 seconds.
 */
package com.qihoo360.accounts.core.ui;

import android.widget.ProgressBar;

/**
 * 进度条刷新
 *
 */
final class ProgressTicker extends Thread {
    private final ProgressBar progressBar;

    ProgressTicker(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        while (KeyboardUtil.progress < 100) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignore) {
            }
            KeyboardUtil.progress++;
            progressBar.post(new ProgressUpdater(this, progressBar));
        }
    }
}
