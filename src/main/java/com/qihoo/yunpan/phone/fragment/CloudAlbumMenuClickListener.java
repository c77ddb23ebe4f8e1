/*
 * Dispatches clicks on the fragment's share, download and delete buttons, identified by view id,
 * to shareSelected, startDownloadTask and deleteSelected, and ignores any other id.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.R;

/**
 * CloudAlbumFragment 的图标监听器
 *
 */
class CloudAlbumMenuClickListener implements View.OnClickListener {

    final CloudAlbumFragment cloudAlbumFragment;

    CloudAlbumMenuClickListener(CloudAlbumFragment cloudAlbumFragment) {
        this.cloudAlbumFragment = cloudAlbumFragment;
    }

    /**
     * Share and delete act in any viewMode. Download needs viewMode 1 (category adapter) or 0
     * (photo adapter), otherwise it does nothing. categoryType is not checked here.
     */
    @Override
    public void onClick(View view) {
        // Buttons are told apart by resource id rather than by tag, so one instance can serve all
        // three buttons.
        switch (view.getId()) {
            case R.id.btnShare:
                this.cloudAlbumFragment.shareSelected();
                return;
            case R.id.btnDownload:
                if (this.cloudAlbumFragment.viewMode == 1) {
                    // Category grid selections pass through toCloudNodes first, while the album
                    // adapter's selected list goes straight to startDownloadTask.
                    this.cloudAlbumFragment.startDownloadTask(this.cloudAlbumFragment.toCloudNodes(this.cloudAlbumFragment.categoryAdapter.getSelectedItems()));
                    return;
                } else if (this.cloudAlbumFragment.viewMode == 0) {
                    this.cloudAlbumFragment.startDownloadTask(this.cloudAlbumFragment.albumAdapter.getSelectedList());
                    return;
                } else {
                    return;
                }
            case R.id.btnDelete:
                this.cloudAlbumFragment.deleteSelected();
                return;
            default:
                return;
        }
    }
}
