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
     * (photo adapter), otherwise it does nothing. currentType is not checked here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                this.cloudAlbumFragment.startShare();
                return;
            case R.id.btnDownload:
                if (this.cloudAlbumFragment.viewMode == 1) {
                    this.cloudAlbumFragment.startDownloadTask(this.cloudAlbumFragment.convertToItems(this.cloudAlbumFragment.categoryAdapter.getSelectedItems()));
                    return;
                } else if (this.cloudAlbumFragment.viewMode == 0) {
                    this.cloudAlbumFragment.startDownloadTask(this.cloudAlbumFragment.photoAdapter.getSelectedItems());
                    return;
                } else {
                    return;
                }
            case R.id.btnDelete:
                this.cloudAlbumFragment.startDelete();
                return;
            default:
                return;
        }
    }
}
