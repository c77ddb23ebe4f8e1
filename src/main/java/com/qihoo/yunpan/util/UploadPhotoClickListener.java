/*
 * Handles the photo-backup button of the upload menu. It closes the menu, then opens
 * UploadPhotoActivity only if SystemUtils.checkSdCardReady passes.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.UploadPhotoActivity;

final class UploadPhotoClickListener implements View.OnClickListener {

    private final Dialog mD;

    private final Context mContext;

    public UploadPhotoClickListener(final Dialog dia, final Context context) {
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
            Intent intent = new Intent(mContext, UploadPhotoActivity.class);
            mContext.startActivity(intent);
        }
    }

}
