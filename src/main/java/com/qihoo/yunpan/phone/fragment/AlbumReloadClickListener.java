/*
 * Reload button handler that repeats the refresh choice for the last chosen category: time album
 * or paged list from offset 0 for category 1 depending on view mode, otherwise the first category
 * page. Unlike pull-to-refresh it sets no lock tag.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class AlbumReloadClickListener implements View.OnClickListener {
    final CloudAlbumFragment albumFragment;

    AlbumReloadClickListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String valueOf = String.valueOf(this.albumFragment.coreManager.getAppState().dataCache.getLastChooseCategory());
        if (Integer.valueOf(valueOf).intValue() == 1) {
            if (this.albumFragment.viewMode == 0) {
                this.albumFragment.loadTimeAlbum(CloudAlbumFragment.TIME_ALBUM_TYPE, CloudAlbumFragment.TIME_ALBUM_COUNT, true);
                return;
            }
            CloudAlbumFragment.startOffset = 0;
            // Passes true as the last argument, where pull-to-refresh passes false.
            this.albumFragment.loadPagedNodes(this.albumFragment.host, CloudAlbumFragment.startOffset, CloudAlbumFragment.PAGE_SIZE, true);
            return;
        }
        CloudAlbumFragment.startOffset = 0;
        this.albumFragment.loadCategoryPage(valueOf, CloudAlbumFragment.startOffset, CloudAlbumFragment.PAGE_SIZE);
    }
}
