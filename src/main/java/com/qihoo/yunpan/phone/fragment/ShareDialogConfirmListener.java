/*
 * Confirms a share from a dialog: it shares the fragment's selected media items through
 * FileTypeUtils, then hides the action view and dismisses the dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * 分享文件的回调
 */
class ShareDialogConfirmListener implements View.OnClickListener {

    final CloudAlbumFragment cloudAlbumFragment;
    final View actionView;
    final Dialog dialog;

    ShareDialogConfirmListener(CloudAlbumFragment cloudAlbumFragment, View actionView, Dialog dialog) {
        this.cloudAlbumFragment = cloudAlbumFragment;
        this.actionView = actionView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A single item is shared by its local path and several as a list; with nothing selected
        // nothing is shared, but the dialog still closes.
        if (this.cloudAlbumFragment.selectedMediaItems.size() == 1) {
            FileTypeUtils.shareFile(this.cloudAlbumFragment.selectedMediaItems.get(0).localPath, this.cloudAlbumFragment.getActivity());
        } else if (this.cloudAlbumFragment.selectedMediaItems.size() > 1) {
            FileTypeUtils.shareFiles(this.cloudAlbumFragment.selectedMediaItems, this.cloudAlbumFragment.getActivity());
        }
        ViewUtils.setVisibility(this.actionView, View.GONE);
        this.dialog.dismiss();
    }
}
