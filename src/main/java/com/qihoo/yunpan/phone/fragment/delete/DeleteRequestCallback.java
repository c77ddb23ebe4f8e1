/*
 * Receives the outcome of the prepare-delete request. On success it starts the actual deletion
 * with DeleteResultCallback; on error it reports the failure and closes both dialogs, unless the
 * task was cancelled.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

class DeleteRequestCallback implements DownloadTaskCallback {
    final DeleteConfirmClickListener owner;
    final DialogInterface dialog;

    DeleteRequestCallback(DeleteConfirmClickListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public Object onSuccess(Object target) {
        // mode and the shared helper token are passed on to deleteFiles; progress events are
        // ignored.
        owner.owner.mGlobalManager.getFileManager().deleteFiles(owner.owner.getTarget(), new DeleteResultCallback(this), owner.owner.helper, owner.owner.mode);

        return null;
    }

    @Override
    public Object onProgress(Object target) {
        return null;
    }

    @Override
    public Object onError(Object target) {
        if (owner.owner.helper.isCancelled()) {
        } else {
            if (target != null) {
                ApiException ex = (ApiException) target;
                String apiError = null;
                // A non-zero errno becomes a message from the error manager; missing errorInfo or
                // errno 0 falls back to network_disabled. A null target shows no toast, but the
                // dialogs still close.
                if (ex != null && ex.errorInfo != null && ex.errorInfo.errno != 0) {
                    apiError = owner.owner.mGlobalManager.getErrorManager().getErrorMessage(String.valueOf(ex.errorInfo.errno), ex.errorInfo.errmsg);
                    ViewUtils.showToast(owner.owner.mContext, apiError);
                } else {
                    ViewUtils.showToast(owner.owner.mContext, R.string.network_disabled);
                }
            }
            dialog.dismiss();
            owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.cancelListener);
        }
        return true;
    }
}
