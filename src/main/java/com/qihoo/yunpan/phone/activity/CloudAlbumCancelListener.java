package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * The download result dialog closed by back or a touch outside: the result bar goes too.
 */
class CloudAlbumCancelListener implements DialogInterface.OnCancelListener {
    final CloudAlbumNodeActivity activity;
    final View hideView;

    CloudAlbumCancelListener(CloudAlbumNodeActivity activity, View hideView) {
        this.activity = activity;
        this.hideView = hideView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        CommonUtils.setVisibilityIfChanged(hideView, View.GONE);
    }
}
