/*
 * Handles the other row of the group-file play dialog. It passes the stored GroupFile, the context
 * and the flag to the group FileUtils.openOrDownloadFile, then dismisses the dialog if one was
 * given.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;

final class GroupFileOtherPlayListener implements View.OnClickListener {
    private final GroupFile mFile;

    private final Context mContext;

    /**
     * Holds the isOpenFile value from showGroupFilePlayDialog and passes it on unchanged as
     * openOrDownloadFile's third argument.
     */
    private final boolean mForceFlag;

    private final Dialog mDialog;

    public GroupFileOtherPlayListener(final GroupFile groupFile, final Context context,
                final boolean forceFlag, final Dialog dialog) {
        mFile = groupFile;
        mContext = context;
        mForceFlag = forceFlag;
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openOrDownloadFile(mFile, mContext, mForceFlag);
        if (mDialog != null)
            mDialog.dismiss();
    }
}
