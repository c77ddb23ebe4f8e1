/*
 * Handles the video-backup button of the upload menu. It closes the menu, then opens
 * UploadVideoActivity only if SystemUtils.checkSdCardReady passes.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.UploadVideoActivity;

final class UploadVideoClickListener implements View.OnClickListener {

    private final Dialog mD;

    private final Context mContext;

    public UploadVideoClickListener(final Dialog dia, final Context context) {
        mD = dia;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // The dismiss runs before the storage check, so a failed check leaves the menu closed and
        // nothing opened.
        if (mD != null)
            mD.dismiss();
        if (SystemUtils.checkSdCardReady(mContext)) {
            Intent intent = new Intent(mContext, UploadVideoActivity.class);
            mContext.startActivity(intent);
        }
    }
}
