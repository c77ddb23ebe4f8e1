package com.qihoo.yunpan.phone.fragment;

class AlbumRefreshListener implements com.handmark.pulltorefresh.library.g {
    final CloudAlbumFragment albumFragment;

    AlbumRefreshListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The lock tag marks this as a pull-to-refresh, so AlbumRefreshedRunnable shows its banner
        // afterwards.
        this.albumFragment.pullToRefresh.setTag(CloudAlbumFragment.lock);
        String valueOf = String.valueOf(this.albumFragment.serviceHub.getSession().settings.getAlbumId());
        // Album id 1 loads through loadDataList in view mode 0 and through paged loadRecords
        // otherwise. Other albums page by their id.
        if (Integer.valueOf(valueOf).intValue() == 1) {
            if (this.albumFragment.viewMode == 0) {
                this.albumFragment.loadDataList("0", "300", true);
                return;
            }
            CloudAlbumFragment.pageStart = 0;
            // Passes false here, where the reload button passes true.
            this.albumFragment.loadRecords(this.albumFragment.actionListener, CloudAlbumFragment.pageStart, 100, false);
            return;
        }
        CloudAlbumFragment.pageStart = 0;
        this.albumFragment.loadPageData(valueOf, CloudAlbumFragment.pageStart, 100);
    }
}
