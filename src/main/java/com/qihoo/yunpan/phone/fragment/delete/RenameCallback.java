/*
 * Handles the server answer to a rename sent by RenameConfirmListener, reaching the
 * RenameOperation through owner.owner. It hides the progress dialog and shows success or failure.
 * On an API error it reopens the name dialog; on a network error it closes it.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

class RenameCallback implements ResultCallback {

	final RenameConfirmListener owner;

	RenameCallback(final RenameConfirmListener owner) {
		this.owner = owner;
	}

    @Override
    public Object onSuccess(Object result) {

        // Once cancelled, a success result is ignored with no UI change.
        if (owner.owner.cancelToken.isCancelled()) {
            return Boolean.TRUE;
        }
        FileNode file = (FileNode) result;
        owner.owner.setProgressDialogVisibility(false, R.string.rename_operation, owner.owner.cancelListener);
        // A null node shows rename_failed. The listener below is notified in both cases, and here
        // it gets null as the updated node.
        if (file == null) {
            ViewUtils.showToast(owner.owner.mContext, R.string.rename_failed);
        } else {
            ViewUtils.showToast(owner.owner.mContext, R.string.rename_success);
            owner.dialog.dismiss();
        }
        if (owner.owner.mListener != null) {
            owner.owner.mListener.onCompleted(owner.owner.mTarget);
            owner.owner.mListener.onNodeUpdated(file);
        }
        return Boolean.TRUE;
    }

	@Override
	public Object onError(Object error) {
        // Unlike onSuccess, this hides the dialog before the cancel check.
        owner.owner.setProgressDialogVisibility(false, R.string.rename_operation, owner.owner.cancelListener);
        if (owner.owner.cancelToken.isCancelled()) {
            return Boolean.TRUE;
        }
        if (error != null) {
			ApiException e = (ApiException) error;
			if (e != null && e.errorInfo != null && e.errorInfo.errno != 0) {
				String errorMsg = owner.owner.mGlobalManager.getErrorManager().getMessage(
						String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg);
                // An API error reopens the name dialog, which still holds the typed name, so the
                // user can correct it.
                owner.dialog.show();
                ViewUtils.showToast(owner.owner.mContext, errorMsg);
			} else {
                owner.dialog.dismiss();
                ViewUtils.showToast(owner.owner.mContext, R.string.network_disabled);
			}
		}
		return Boolean.TRUE;
	}

}
