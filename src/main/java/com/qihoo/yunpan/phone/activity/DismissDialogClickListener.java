/*
 * Handles a cancel-style button: it hides the given view and dismisses the dialog without touching
 * the activity's photo list.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class DismissDialogClickListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;
    final View hideView;
    final Dialog dialog;

    DismissDialogClickListener(CloudAlbumNodeActivity activity, View hideView, Dialog dialog) {
        super();
        this.activity = activity;
        this.hideView = hideView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The view is hidden before the dialog closes, matching the confirm handler's order.
        CommonUtils.setVisibilityIfChanged(hideView, View.GONE);
        dialog.dismiss();
    }

}
