/*
 * Pull-to-refresh handler that marks the list with the shared lock tag and then restarts loading
 * for the last chosen category from offset 0. The tag lets AlbumRefreshedRunnable show its
 * refreshed banner only after a refresh started here.
 */
package com.qihoo.yunpan.phone.fragment;

class AlbumRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {
    final CloudAlbumFragment albumFragment;

    AlbumRefreshListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Set before loading starts, because the completion runnable checks this tag.
        this.albumFragment.pullRefreshList.setTag(CloudAlbumFragment.lock);
        String valueOf = String.valueOf(this.albumFragment.coreManager.getAppState().dataCache.getLastChooseCategory());
        // Category 1 (pictures) loads the time album in view mode 0 and the album pages
        // otherwise. Other categories page their files.
        if (Integer.valueOf(valueOf).intValue() == 1) {
            if (this.albumFragment.viewMode == 0) {
                this.albumFragment.loadTimeAlbum(CloudAlbumFragment.TIME_ALBUM_TYPE, CloudAlbumFragment.TIME_ALBUM_COUNT, true);
                return;
            }
            CloudAlbumFragment.startOffset = 0;
            // Unlike the reload button, this passes false as the last argument.
            this.albumFragment.loadPagedNodes(this.albumFragment.host, CloudAlbumFragment.startOffset, CloudAlbumFragment.PAGE_SIZE, false);
            return;
        }
        CloudAlbumFragment.startOffset = 0;
        this.albumFragment.loadCategoryPage(valueOf, CloudAlbumFragment.startOffset, CloudAlbumFragment.PAGE_SIZE);
    }
}
