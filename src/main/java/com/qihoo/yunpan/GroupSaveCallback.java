/*
 * Callback for saving files into a group's cloud directory. Both outcomes first dismiss the
 * activity's wait dialog if there is one. A success response is treated as a DumpDir. The screen
 * closes with its result before the server's errno is checked. Only errno "0" counts as saved and
 * broadcasts "QUIT-EDIT".
 */
package com.qihoo.yunpan;

import android.content.Intent;

import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

final class GroupSaveCallback implements ResponseCallback {

    final SelectCloudDirActivity activity;

    GroupSaveCallback(SelectCloudDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The success payload is cast without a check, so any other type throws here.
        handleSaveResult((DumpDir) obj);
    }

    @Override
    public final void onError(int errorCode) {
        // Errors dismiss the wait dialog and toast. The screen does not close.
        if (this.activity.waitDialog != null) {
            this.activity.waitDialog.dismiss();
        }
        SystemUtils.showToastText(this.activity.activity, ErrorMessages.getMessageForCode(String
                .valueOf(errorCode)));
    }

    private void handleSaveResult(DumpDir dir) {
        if (this.activity.waitDialog != null) {
            this.activity.waitDialog.dismiss();
        }
        // The screen closes whatever the errno is; a null result or a non-"0" errno only changes
        // which toast is shown.
        this.activity.finishWithResult();
        if (dir == null || !"0".equals(dir.errno)) {
            SystemUtils.showToastRes(this.activity.activity, R.string.group_save_fail);
        } else {
            this.activity.sendBroadcast(new Intent("QUIT-EDIT"));
            SystemUtils.showToastRes(this.activity.activity, R.string.group_save_success);
        }
    }
}
