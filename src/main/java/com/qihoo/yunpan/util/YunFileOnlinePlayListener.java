/*
 * Handles the online row of the YunFile play dialog. It calls FileUtils.playVideo on the stored
 * file with true, then dismisses the dialog if one was given.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;

final class YunFileOnlinePlayListener implements View.OnClickListener {

    private final YunFile mFile;

    private final Context mContext;

    private final Dialog mDialog;

    public YunFileOnlinePlayListener(final YunFile yunfile, final Context context, final Dialog dialog) {
        mFile = yunfile;
        mContext = context;
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no import, FileUtils resolves to the class in this package, not the group one. The
        // dialog closes only after playVideo returns.
        FileUtils.playVideo(mFile, mContext, true);
        if (mDialog != null)
            mDialog.dismiss();
    }
}
