package com.qihoo.yunpan;

import android.app.Activity;

import com.qihoo.yunpan.adapter.YunFileAdapter;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fills the destination-folder list for a move with folders only. The create and OK buttons are
 * re-enabled on every reply except null or 3008.
 */
final class FileMoveListRequestCallback extends AuthedRequest {
    final CloudFileMoveActivity activity;

    FileMoveListRequestCallback(CloudFileMoveActivity activity, Class cls, String api, Map params, Activity context) {
        super(cls, api, params, context);
        this.activity = activity;
    }

    private void handleFileList(FileList fList) {
        if (fList == null) {
            SystemUtils.showToastRes(activity, R.string.p1_operation_failed);
        } else if ("0".equals(fList.errno)) {
            activity.createFolderButton.setEnabled(true);
            activity.okButton.setEnabled(true);

            if (fList.data == null || fList.data.node_list == null) {
                CloudFileMoveActivity.showEmpty(activity);
            } else {
                activity.existingFiles = fList.merge(fList.data.node_list);
                activity.yunFiles = fList.getOnlyFolder(activity.existingFiles);

                YunpanApp app = activity.app;
                String currentNid = activity.currentNid;
                ArrayList existingFiles = activity.existingFiles;
                app.startSyncThread();

                if (activity.basePath.equals(activity.currentPath)) {
                    activity.yunFiles = CloudFileMoveActivity.excludeFolders(activity, activity.yunFiles);
                }

                activity.dstNid = activity.currentNid;

                if (activity.yunFiles.isEmpty()) {
                    CloudFileMoveActivity.showEmpty(activity);
                } else {
                    CloudFileMoveActivity.showList(activity);
                    activity.fileHelper = new YunFileAdapter(activity.yunFiles, activity);
                    activity.folderList.setAdapter(activity.fileHelper);
                }
            }
        } else if ("3008".equals(fList.errno)) {
            SystemUtils.showToastRes(activity, R.string.p1_file_dir_not_exist);
            CloudFileMoveActivity.goBack(activity);
        } else {
            CloudFileMoveActivity.showNetError(activity);
            activity.createFolderButton.setEnabled(true);
            activity.okButton.setEnabled(true);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        FileList fList = (FileList) obj;
        // A null body only shows a toast; buttons and views stay as they were.
        if (fList == null) {
            SystemUtils.showToastRes(activity, R.string.p1_operation_failed);
        } else if ("0".equals(fList.errno)) {
            activity.createFolderButton.setEnabled(true);
            activity.okButton.setEnabled(true);

            // A success with no node list counts as an empty folder, not an error.
            if (fList.data == null || fList.data.node_list == null) {
                CloudFileMoveActivity.showEmpty(activity);
            } else {
                // existingFiles keeps every node of the folder, while yunFiles keeps only its
                // folders for display.
                activity.existingFiles = fList.merge(fList.data.node_list);
                activity.yunFiles = fList.getOnlyFolder(activity.existingFiles);

                YunpanApp app = activity.app;
                String currentNid = activity.currentNid;
                ArrayList existingFiles = activity.existingFiles;
                app.startSyncThread();

                // At the base path, excludeFolders filters the folder list further before it is
                // shown.
                if (activity.basePath.equals(activity.currentPath)) {
                    activity.yunFiles = CloudFileMoveActivity.excludeFolders(activity, activity.yunFiles);
                }

                // dstNid follows the folder whose listing just loaded, so confirming targets that
                // folder.
                activity.dstNid = activity.currentNid;

                if (activity.yunFiles.isEmpty()) {
                    CloudFileMoveActivity.showEmpty(activity);
                } else {
                    CloudFileMoveActivity.showList(activity);
                    activity.fileHelper = new YunFileAdapter(activity.yunFiles, activity);
                    activity.folderList.setAdapter(activity.fileHelper);
                }
            }
        } else if ("3008".equals(fList.errno)) {
            SystemUtils.showToastRes(activity, R.string.p1_file_dir_not_exist);
            CloudFileMoveActivity.goBack(activity);
        } else {
            CloudFileMoveActivity.showNetError(activity);
            activity.createFolderButton.setEnabled(true);
            activity.okButton.setEnabled(true);
        }
    }

    /**
     * Transport errors reuse the network-error view and leave both buttons usable.
     */
    @Override
    public final void onErrorCode(int errorCode) {
        CloudFileMoveActivity.showNetError(activity);
        activity.createFolderButton.setEnabled(true);
        activity.okButton.setEnabled(true);
    }
}
