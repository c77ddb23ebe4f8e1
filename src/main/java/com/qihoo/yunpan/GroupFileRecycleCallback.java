package com.qihoo.yunpan;

import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.Recycle;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the reply to recycling a group file. Unlike the simple callback, it also removes the
 * entry when a local copy exists at filePath after a successful reply.
 */
final class GroupFileRecycleCallback implements ResponseCallback {

    final BrowseGroupImageActivity activity;
    
    private final GroupFile file;

    private final String filePath;
    
    GroupFileRecycleCallback(BrowseGroupImageActivity activity, GroupFile file, String filePath) {
        this.activity = activity;
        this.file = file;
        this.filePath = filePath;
    }
    
    /**
     * The wait dialog is closed first on every path.
     */
    private void onRecycleResult(final Recycle result) {
        if (activity.waitDialog != null) {
            activity.waitDialog.dismiss();
        }
        if (result == null) {
            SystemUtils.showToastRes(activity,
                    R.string.p1_operation_failed);
        } else {
            // Only errno "0" removes the database row by nid. Each other known errno has its own
            // message.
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
            // Runs only for a successful reply. If filePath still exists, the entry goes through
            // deleteFiles and deleteFile again.
            File localFile = new File(filePath);
            if ("0".equals(result.errno) && localFile.exists()) {
                ArrayList<GroupFile> groupFiles = new ArrayList<GroupFile>();
                groupFiles.add(file);
                activity.groupFileDao.deleteFiles(groupFiles);
                BrowseGroupImageActivity.access$1100(activity, file);
            }
        }
    }
    
    @Override
    public void onError(int errorCode) {
        if (activity.waitDialog != null) {
            activity.waitDialog.dismiss();
        }
        // The server never recycled the file, so the entry and its local copy are kept.
        SystemUtils.showToastRes(activity, R.string.contacts_error);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Recycle, or the cast throws ClassCastException.
        onRecycleResult(
                (Recycle) result);
    }
}
