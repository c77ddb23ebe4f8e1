/*
 * Receives the outcome of saving group files into the chosen cloud folder. On any response it
 * dismisses the wait dialog and ends the picker with finishWithResult. It then shows the success
 * toast and broadcasts "QUIT-EDIT" only when errno is "0"; a null response counts as a failure.
 */
package com.qihoo.yunpan;

import android.content.Intent;

import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

final class GroupSaveFileCallback implements ResponseCallback
{
    final SelectCloudDirActivity activity;
    
    GroupSaveFileCallback(final SelectCloudDirActivity selectCloudDirActivity) {
        this.activity = selectCloudDirActivity;
    }

    /**
     * Typed form of the onSuccess steps, run in the same order: the dialog is dismissed, the
     * picker finished, and then the toast shown.
     */
    private void handleSaveResult(final DumpFile dumpFile) {
        if (this.activity.waitDialog != null) {
            this.activity.waitDialog.dismiss();
        }
        this.activity.finishWithResult();
        if (dumpFile == null || !"0".equals(dumpFile.errno)) {
            SystemUtils.showToastRes(this.activity.activity, R.string.group_save_fail);
            return;
        }
        SystemUtils.showToastRes(this.activity.activity, R.string.group_save_success);
        this.activity.sendBroadcast(new Intent("QUIT-EDIT"));
    }
    
    @Override
    public final void onError(final int n) {
        // Dismisses the wait dialog and shows the message for the code. The screen stays open.
        if (this.activity.waitDialog != null) {
            this.activity.waitDialog.dismiss();
        }
        // The numeric code is looked up as text, so error 5 is looked up as "5".
        SystemUtils.showToastText(this.activity.activity, ErrorMessages.getMessageForCode(String.valueOf(n)));
    }
    
    @Override
    public final void onSuccess(final Object o) {
    	final DumpFile allResponse = (DumpFile) o;
        if (this.activity.waitDialog != null) {
        	this.activity.waitDialog.dismiss();
        }
        // The picker is finished before the result is judged, so it also closes when the save
        // fails.
        this.activity.finishWithResult();
        if (allResponse == null || !"0".equals(allResponse.errno)) {
            SystemUtils.showToastRes(this.activity.activity, R.string.group_save_fail);
            return;
        }
        SystemUtils.showToastRes(this.activity.activity, R.string.group_save_success);
        this.activity.sendBroadcast(new Intent("QUIT-EDIT"));
    }
}
