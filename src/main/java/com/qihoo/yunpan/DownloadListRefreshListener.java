/*
 * Pulling down on the download list reloads it by calling the activity's loadDownloads.
 */
package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.OnPullDownRefreshListener;

final class DownloadListRefreshListener implements OnPullDownRefreshListener {
    final DownloadListActivity activity;
    
    DownloadListRefreshListener(final DownloadListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPullDownToRefresh() {
        this.activity.loadDownloads();
    }
}
