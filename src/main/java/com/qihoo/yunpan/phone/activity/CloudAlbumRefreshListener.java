package com.qihoo.yunpan.phone.activity;

/**
 * Pull to refresh on the album grid: loads the album again; the LOCK tag marks the pull until the
 * refresh ends.
 */
class CloudAlbumRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {
    final CloudAlbumNodeActivity activity;

    CloudAlbumRefreshListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshGrid.setTag(CloudAlbumNodeActivity.LOCK);
        activity.loadAlbum(CloudAlbumNodeActivity.nodeId, CloudAlbumNodeActivity.nodeName);
    }
}
