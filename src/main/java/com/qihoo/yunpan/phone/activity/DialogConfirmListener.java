/*
 * Click handler for a dialog's confirm control. With exactly one selected node it passes that
 * node's path and the activity's target directory to FileTypeUtils.apply.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

class DialogConfirmListener implements View.OnClickListener {

    final CloudAlbumNodeActivity activity;
    final Dialog dialog;
    final View view;

    DialogConfirmListener(CloudAlbumNodeActivity albumActivity, View targetView, Dialog shownDialog) {
        activity = albumActivity;
        view = targetView;
        dialog = shownDialog;
    }

    public void onClick(View clicked) {
        if (activity.selectedNodes.size() == 1) {
            FileTypeUtils.apply(((DownloadInfo) activity.selectedNodes.get(0)).path, activity.targetDir);
        } else
        if (activity.selectedNodes.size() > 1)
        {
        }
        // 8 is View.GONE; the view hides and the dialog closes for any selection size, zero
        // included.
        ViewUtils.changeVisibility(view, 8);
        dialog.dismiss();
    }
}
