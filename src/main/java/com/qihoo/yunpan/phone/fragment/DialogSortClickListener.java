/*
 * Handles the dialog button that asks the download manager to resume all downloads. It then hides
 * the action view and closes the dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * CloudAlbumFragment 排序按钮 的监听器
 *
 */
class DialogSortClickListener implements View.OnClickListener {

    final CloudAlbumFragment cloudAlbumFragment;
    final View actionView;
    final Dialog dialog;

    DialogSortClickListener(CloudAlbumFragment cloudAlbumFragment, View actionView, Dialog dialog) {
        this.cloudAlbumFragment = cloudAlbumFragment;
        this.actionView = actionView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Downloads the failed files again, then hides the view and dismisses.
        this.cloudAlbumFragment.coreManager.getDownloadManager().resumeAll();
        // The view is hidden as soon as resumeAll returns, without waiting for any download to
        // restart.
        ViewUtils.setVisibility(this.actionView, View.GONE);
        this.dialog.dismiss();
    }
}
