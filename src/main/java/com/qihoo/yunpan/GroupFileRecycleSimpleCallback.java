/*
 * Handles the server's reply to recycling a group file on the browse screen. Both paths first
 * dismiss the wait dialog. A transport error shows the generic error toast, and a Recycle reply is
 * sorted by its errno string.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.Recycle;
import com.qihoo.yunpan.util.SystemUtils;

final class GroupFileRecycleSimpleCallback implements ResponseCallback {

    final BrowseGroupImageActivity activity;
    
    private final GroupFile file;
    
    GroupFileRecycleSimpleCallback(BrowseGroupImageActivity activity, GroupFile file) {
        this.activity = activity;
        this.file = file;
    }
    
    private void onRecycleResult(final Recycle result) {
        if (activity.waitDialog != null) {
            activity.waitDialog.dismiss();
        }
        if (result == null) {
            SystemUtils.showToastRes(activity,
                    R.string.p1_operation_failed);
        } else {
            // errno is compared with the literal first, so a null errno falls through to the
            // generic error toast. On 0 the file's record is removed by nid before the file is
            // passed to access$1100.
            if ("0".equals(result.errno)) {
                activity.groupFileDao.removeByNid(file.nid);
                BrowseGroupImageActivity.access$1100(activity, file);
            } else if ("3008"
                    .equals(result.errno)) {
                SystemUtils.showToastRes(activity,
                        R.string.p1_file_dir_not_exist);
            } else if ("10122"
                    .equals(result.errno)) {
                SystemUtils.showToastRes(activity,
                        R.string.no_premission);
            } else {
                SystemUtils
                        .showToastRes(activity, R.string.contacts_error);
            }
        }
    }
    
    @Override
    public void onError(int errorCode) {
        if (activity.waitDialog != null) {
            activity.waitDialog.dismiss();
        }
        SystemUtils.showToastRes(activity, R.string.contacts_error);
    }

    @Override
    public void onSuccess(Object result) {
        // A null result gets through the cast and reaches the failed-operation toast; a result
        // that is not a Recycle throws ClassCastException.
        onRecycleResult(
                (Recycle) result);
    }
}
