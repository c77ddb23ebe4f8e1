/*
 * Hides the dialog's view when the dialog is cancelled, for example with the back key. There is no
 * dismiss call here because cancelling already closes the dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * 对话框取消时隐藏视图
 *
 */
class DialogHideCancelListener implements DialogInterface.OnCancelListener {

    final CloudAlbumFragment cloudAlbumFragment;
    final View actionView;

    DialogHideCancelListener(CloudAlbumFragment cloudAlbumFragment, View actionView) {
        this.cloudAlbumFragment = cloudAlbumFragment;
        this.actionView = actionView;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ViewUtils.setVisibility(this.actionView, View.GONE);
    }
}
