/*
 * Finishes the upload file screen once its upload tasks are queued. Code 300 is what
 * UploadFileSaveRunnable sends when it is done; every other code is ignored.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.transfer.UploadFrag;

final class UploadFileHandler extends Handler {
    final UploadFileActivity activity;

    UploadFileHandler(UploadFileActivity uploadFileActivity) {
        this.activity = uploadFileActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 300:
                // The pending flag is raised before finishing, so the upload fragment refreshes
                // when it next resumes. The picked files are then cleared.
                UploadFrag.resumeRefreshPending.set(true);
                this.activity.finish();
                this.activity.app.localFiles.clear();
                return;
            default:
                return;
        }
    }
}
