package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * 清除缓存按钮的监听器
 */
class DialogClearClickListener implements View.OnClickListener {

    final CloudAlbumFragment cloudAlbumFragment;
    final View actionView;
    final Dialog dialog;

    DialogClearClickListener(CloudAlbumFragment cloudAlbumFragment, View actionView, Dialog dialog) {
        this.cloudAlbumFragment = cloudAlbumFragment;
        this.actionView = actionView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Clears the failed downloads, leaving the others going; the view is then hidden and the
        // dialog dismissed.
        this.cloudAlbumFragment.coreManager.getDownloadManager().clearFailed();
        ViewUtils.setVisibility(this.actionView, View.GONE);
        this.dialog.dismiss();
    }
}
