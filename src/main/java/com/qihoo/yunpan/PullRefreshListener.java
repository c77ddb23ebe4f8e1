package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.d;

/**
 * 下拉刷新监听器
 *
 */
final class PullRefreshListener implements d {

    final DownloadManagerActivity activity;

    PullRefreshListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * 下拉加载
     */
    @Override
    public final void a() {
        // Every refresh reloads the whole local file list.
        this.activity.loadDownloads();
    }
}
