/*
 * Routes taps on the multi-select menu buttons to the fragment, using the Integer stored in each
 * button's tag: 1 downloads, 2 shares and 3 deletes. For a download, the source of the selection
 * depends on categoryType and viewMode.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

/**
 * 多选菜单按钮的点击监听器，按钮的 tag 区分下载、分享、删除
 *
 */
class CloudAlbumActionClickListener implements View.OnClickListener {

    final CloudAlbumFragment cloudAlbumFragment;

    CloudAlbumActionClickListener(CloudAlbumFragment cloudAlbumFragment) {
        this.cloudAlbumFragment = cloudAlbumFragment;
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed, so a button with no tag throws NullPointerException and a
        // non-Integer tag throws ClassCastException.
        int position = (Integer) view.getTag();
        if (position == 1) {
            // categoryType "1" with viewMode 1 converts the category adapter's selection through
            // toCloudNodes, viewMode 0 uses the album adapter's list directly, and any other mode
            // downloads nothing.
            if (Integer.valueOf(this.cloudAlbumFragment.categoryType).intValue() == 1) {
                if (this.cloudAlbumFragment.viewMode == 1) {
                    this.cloudAlbumFragment.startDownloadTask(this.cloudAlbumFragment.toCloudNodes(this.cloudAlbumFragment.categoryAdapter.getSelectedItems()));
                } else if (this.cloudAlbumFragment.viewMode == 0) {
                    this.cloudAlbumFragment.startDownloadTask(this.cloudAlbumFragment.albumAdapter.getSelectedList());
                }
            } else {
                // Every other category uses the file list adapter's selection, whatever the
                // viewMode.
                this.cloudAlbumFragment.startDownloadTask(this.cloudAlbumFragment.fileListAdapter.getSelectedItems());
            }
        } else if (position == 3) {
            this.cloudAlbumFragment.deleteSelected();
        } else if (position == 2) {
            this.cloudAlbumFragment.shareSelected();
        }
    }
}
