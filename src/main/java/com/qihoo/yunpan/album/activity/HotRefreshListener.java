package com.qihoo.yunpan.album.activity;

/**
 * Pulling the hot albums down reads them again.
 */
class HotRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {
    final AlbumFoundListHotFragment fragment;

    HotRefreshListener(AlbumFoundListHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadAlbums(false);
    }
}
