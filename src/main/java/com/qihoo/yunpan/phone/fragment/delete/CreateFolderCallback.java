/*
 * Receives the server result of a create-folder request sent by CreateFolderClickListener, and
 * reaches the CreateFolderTask through owner.owner. Both paths return true and do nothing once the
 * task's cancel token is set; otherwise they first hide the progress dialog. On success the name
 * dialog is dismissed and the new FileNode goes to the listener. On error a message is shown and
 * the name dialog is shown again, so the name can be edited and sent again.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

class CreateFolderCallback implements ResultCallback {
    final CreateFolderClickListener owner;
    CreateFolderCallback(CreateFolderClickListener createfolderclicklistener) {
        owner = createfolderclicklistener;
    }

    @Override
    public Object onSuccess(Object obj) {
        if (owner.owner.status.isCancelled())
            return Boolean.valueOf(true);
        owner.owner.setProgressDialogVisibility(false, R.string.create_operation, owner.owner.clickListener);
        // A null or Boolean.FALSE result counts as failure: only the failure toast appears, the
        // name dialog stays closed and the listener is not called.
        if (obj == null || Boolean.FALSE.equals(obj))
            ViewUtils.showToast(owner.owner.mContext, R.string.create_folder_fail);
        else {
            ViewUtils.showToast(owner.owner.mContext, R.string.create_folder_success);
            owner.dialog.dismiss();
            FileNode filenode = (FileNode)obj;
            if (owner.owner.mListener != null) {
                owner.owner.mListener.onCompleted(filenode);
            }
        }
        return Boolean.valueOf(true);
    }

    @Override
    public Object onError(Object obj) {
        if (owner.owner.status.isCancelled())
            return Boolean.valueOf(true);
        if (obj != null) {
            ApiException apiexception = (ApiException)obj;
            // A nonzero server errno is turned into text by the error manager; an errno of 0 or a
            // missing errorInfo shows the generic network message, and a null error shows no
            // toast.
            if (apiexception != null && apiexception.errorInfo != null && apiexception.errorInfo.errno != 0)
                ViewUtils.showToast(owner.owner.mContext, owner.owner.mGlobalManager.getErrorManager().getErrorMessage(String.valueOf(apiexception.errorInfo.errno), apiexception.errorInfo.errmsg));
            else
                ViewUtils.showToast(owner.owner.mContext, R.string.network_disabled);
        }
        owner.dialog.show();
        owner.owner.setProgressDialogVisibility(false, R.string.create_operation, owner.owner.clickListener);
        return Boolean.valueOf(true);
    }
}
