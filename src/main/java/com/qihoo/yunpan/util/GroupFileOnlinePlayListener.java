/*
 * Handles the online row of the group-file play dialog. It opens the stored GroupFile through the
 * group FileUtils.openFileWithViewer with true as the last argument, then dismisses the dialog.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;

final class GroupFileOnlinePlayListener implements View.OnClickListener {
    private final GroupFile mFile;

    private final Context mContext;

    private final Dialog mDialog;

    public GroupFileOnlinePlayListener(final GroupFile groupFile, final Context context, final Dialog dialog) {
        mFile = groupFile;
        mContext = context;
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The file is opened before the dismiss, so the dialog stays up until that call returns. A
        // null dialog is tolerated.
        FileUtils.openFileWithViewer(mFile, mContext, true);
        if (mDialog != null)
            mDialog.dismiss();
    }

}
