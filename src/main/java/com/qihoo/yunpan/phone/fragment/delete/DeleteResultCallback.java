/*
 * Handles the result of the delete call. On success it reads a Pair, compares the size of its
 * second list with the target count, shows a success or failure toast and informs the task's
 * listener. The error path mirrors DeleteRequestCallback. When the shared token is cancelled,
 * success only forwards pair.first to the listener and error does nothing.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

class DeleteResultCallback implements ResultCallback {
    final DeleteRequestCallback owner;

    DeleteResultCallback(DeleteRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object onSuccess(Object result) {
        Pair<?, ArrayList<?>> pair = (Pair<?, ArrayList<?>>) result;
        // When cancelled, the progress dialog is left as it is and the listener still receives
        // pair.first.
        if (owner.owner.owner.helper.isCancelled()) {
            if (owner.owner.owner.mListener != null) {
                ((OperationListener) owner.owner.owner.mListener).onCompleted(pair.first);
            }
        } else {
            owner.owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.owner.cancelListener);
            boolean success = true;
            if (pair != null) {
                // Cases for 3 targets: an empty second list gives the success toast and
                // onCompleted; size 1 or 2 gives del_fail and onCompleted; size 3 leaves success
                // true, giving del_fail and onFailed.
                int count1 = owner.owner.owner.getTarget().size();
                int count2 = pair.second.size();
                if (count1 != count2) {
                    if (count2 == 0) {
                        String target;
                        // One target is named directly; more use total_files with the first name
                        // and the count.
                        if (owner.owner.owner.getTarget().size() == 1) {
                            target = owner.owner.owner.getTarget().get(0).name;
                        } else {
                            target = owner.owner.owner.mContext.getString(R.string.total_files,
                                    owner.owner.owner.getTarget().get(0).name, owner.owner.owner.getTarget().size());
                        }
                        ViewUtils.showToast(owner.owner.owner.mContext,
                                owner.owner.owner.mContext.getString(R.string.del_success, target));
                    } else {
                        ViewUtils.showToast(owner.owner.owner.mContext, R.string.del_fail);
                    }
                    if (owner.owner.owner.mListener != null) {
                        ((OperationListener) owner.owner.owner.mListener).onCompleted(pair.first);
                    }
                    success = false;
                }
            }
            // Reached when pair is null or the second list's size equals the target count.
            if (success) {
                ViewUtils.showToast(owner.owner.owner.mContext, R.string.del_fail);
                if (owner.owner.owner.mListener != null) {
                    owner.owner.owner.mListener.onFailed();
                }
            }
        }
        return true;
    }

    @Override
    public Object onError(Object target) {
        // Same handling as DeleteRequestCallback.onError, dismissing the dialog that callback
        // saved.
        if (owner.owner.owner.helper.isCancelled()) {
        } else {
            if (target != null) {
                ApiException ex = (ApiException) target;
                String apiError = null;
                if (ex != null && ex.errorInfo != null && ex.errorInfo.errno != 0) {
                    apiError = owner.owner.owner.mGlobalManager.getErrorManager().getErrorMessage(String.valueOf(ex.errorInfo.errno), ex.errorInfo.errmsg);
                    ViewUtils.showToast(owner.owner.owner.mContext, apiError);
                } else {
                    ViewUtils.showToast(owner.owner.owner.mContext, R.string.network_disabled);
                }
            }
            owner.dialog.dismiss();
            owner.owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.owner.cancelListener);
        }
        return true;
    }
}
