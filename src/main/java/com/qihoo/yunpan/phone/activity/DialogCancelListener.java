/*
 * Click handler for a dialog's cancel control: it hides the given view with View.GONE and
 * dismisses the dialog, and it does not touch the activity's selection.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

class DialogCancelListener implements View.OnClickListener {

    final CloudAlbumNodeActivity activity;
    final Dialog dialog;
    final View view;

    DialogCancelListener(CloudAlbumNodeActivity albumActivity, View targetView, Dialog shownDialog) {
        activity = albumActivity;
        view = targetView;
        dialog = shownDialog;
    }

    public void onClick(View clicked) {
        ViewUtils.setVisibility(view, View.GONE);
        dialog.dismiss();
    }
}
