/*
 * Posted to the UI thread, it sets the bar to KeyboardUtil.progress as read when it runs, which
 * may be newer than the value at posting time.
 */
package com.qihoo360.accounts.core.ui;

import android.widget.ProgressBar;

final class ProgressUpdater implements Runnable {
    private final ProgressBar progressBar;
    final ProgressTicker ticker;

    ProgressUpdater(ProgressTicker ticker, ProgressBar progressBar) {
        this.ticker = ticker;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        progressBar.setProgress(KeyboardUtil.progress);
    }
}
