package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * "Download again" in the result dialog of failed downloads: the downloads go on, and the bar and
 * the dialog close.
 */
class CloudAlbumClearListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;
    final View hideView;
    final Dialog dialog;

    CloudAlbumClearListener(CloudAlbumNodeActivity activity, View hideView, Dialog dialog) {
        this.activity = activity;
        this.hideView = hideView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.manager.getDownloadManager().resumeAll();
        CommonUtils.setVisibilityIfChanged(hideView, View.GONE);
        dialog.dismiss();
    }
}
