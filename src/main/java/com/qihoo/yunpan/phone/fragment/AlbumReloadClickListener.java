package com.qihoo.yunpan.phone.fragment;

import android.view.View;

/**
 * Same loading branches as AlbumRefreshListener, but it sets no lock tag, so no refreshed banner
 * follows.
 */
class AlbumReloadClickListener implements View.OnClickListener {
    final CloudAlbumFragment albumFragment;

    AlbumReloadClickListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String valueOf = String.valueOf(this.albumFragment.serviceHub.getSession().settings.getAlbumId());
        if (Integer.valueOf(valueOf).intValue() == 1) {
            if (this.albumFragment.viewMode == 0) {
                this.albumFragment.loadDataList("0", "300", true);
                return;
            }
            // The page start is reset so paging begins again from the first page.
            CloudAlbumFragment.pageStart = 0;
            this.albumFragment.loadRecords(this.albumFragment.actionListener, CloudAlbumFragment.pageStart, 100, true);
            return;
        }
        CloudAlbumFragment.pageStart = 0;
        this.albumFragment.loadPageData(valueOf, CloudAlbumFragment.pageStart, 100);
    }
}
