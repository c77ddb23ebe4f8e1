package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.d;

final class DownloadListRefreshListener implements d {
    final DownloadListActivity activity;
    
    DownloadListRefreshListener(final DownloadListActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Each call reloads the download list through loadDownloads.
     */
    @Override
    public final void a() {
        this.activity.loadDownloads();
    }
}
