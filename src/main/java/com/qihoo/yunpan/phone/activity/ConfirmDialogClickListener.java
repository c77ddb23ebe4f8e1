/*
 * Handles the confirm button of a dialog built by CloudAlbumNodeActivity. When exactly one photo
 * is listed, it opens that download's local file. It then hides the given view and closes the
 * dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileTypeUtils;

class ConfirmDialogClickListener implements View.OnClickListener {

    final CloudAlbumNodeActivity activity;
    final View hideView;
    final Dialog dialog;

    ConfirmDialogClickListener(CloudAlbumNodeActivity activity, View hideView, Dialog dialog) {
        this.activity = activity;
        this.hideView = hideView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With exactly one entry, the local path of element 0 is opened.
        if (activity.photoList.size() == 1) {
            DownloadInfo item = activity.photoList.get(0);
            FileTypeUtils.openFile(activity.activityContext, item.localPath);
        } else if (activity.photoList.size() > 1) {
        }
        // Hiding and dismissing run after the size checks, so they happen for any list size.
        CommonUtils.setVisibilityIfChanged(hideView, View.GONE);
        dialog.dismiss();
    }
}
