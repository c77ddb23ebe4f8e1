package com.qihoo.yunpan.album.activity;

/**
 * Ends the pull to refresh of the hot albums.
 */
class HotDelayedRefreshTask implements Runnable {
    final AlbumFoundListHotFragment fragment;

    HotDelayedRefreshTask(AlbumFoundListHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.onRefreshComplete();
    }
}
