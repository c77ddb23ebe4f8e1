/*
 * Reloads the activity's download list each time the user pulls down to refresh.
 */
package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.OnPullDownRefreshListener;

/**
 * 下拉刷新监听器
 *
 */
final class PullRefreshListener implements OnPullDownRefreshListener {

    final DownloadManagerActivity activity;

    PullRefreshListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * 下拉加载
     */
    @Override
    public final void onPullDownToRefresh() {
        this.activity.loadDownloads();
    }
}
