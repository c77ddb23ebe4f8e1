/*
 * Closes a dialog without taking any action: it hides the view the dialog belongs to, then
 * dismisses the dialog. The fragment reference is stored but not read in the click handler.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * 隐藏视图并关闭对话框的点击监听器
 *
 */
class DialogDismissClickListener implements View.OnClickListener {

    final CloudAlbumFragment cloudAlbumFragment;
    final View actionView;
    final Dialog dialog;

    DialogDismissClickListener(CloudAlbumFragment cloudAlbumFragment, View actionView, Dialog dialog) {
        this.cloudAlbumFragment = cloudAlbumFragment;
        this.actionView = actionView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.setVisibility(this.actionView, View.GONE);
        this.dialog.dismiss();
    }
}
