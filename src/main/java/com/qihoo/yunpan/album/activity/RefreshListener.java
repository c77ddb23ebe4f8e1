package com.qihoo.yunpan.album.activity;

/**
 * Pulling the album list down reads it again from the server.
 */
class RefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {
    final SelfAlbumListActivity activity;

    RefreshListener(SelfAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestAlbums(true);
    }
}
