package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;

/**
 * "Open with another app" choice of the play dialog: opens or downloads the cloud file with the
 * flag given at construction, then closes the dialog (if any).
 */
final class YunFileOtherPlayListener implements View.OnClickListener {
    private final YunFile mFile;

    private final Context mContext;

    private final boolean mFlag;

    private final Dialog mDialog;

    YunFileOtherPlayListener(final YunFile yunFile, final Context context, final boolean flag,
                final Dialog dialog) {
        mFile = yunFile;
        mContext = context;
        mFlag = flag;
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openOrDownloadFile(mFile, mContext, mFlag);
        if (mDialog != null)
            mDialog.dismiss();
    }
}
