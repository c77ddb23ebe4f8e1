/*
 * Handles the local-file button of the upload menu. It closes the menu, then opens
 * UploadFileActivity only if SystemUtils.checkSdCardReady passes.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.UploadFileActivity;

final class UploadFileClickListener implements View.OnClickListener {

    private final Dialog mD;

    private final Context mContext;

    public UploadFileClickListener(final Dialog dia, final Context context) {
        mD = dia;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed first and stays closed even when the storage check fails and no
        // screen opens.
        if (mD != null)
            mD.dismiss();
        if (SystemUtils.checkSdCardReady(mContext)) {
            Intent intent = new Intent(mContext, UploadFileActivity.class);
            mContext.startActivity(intent);
        }
    }
}
