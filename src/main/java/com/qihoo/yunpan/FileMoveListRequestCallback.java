/*
 * Handles the server's folder listing for the move-target screen. A successful reply re-enables
 * the confirm and cancel buttons, turns the nodes into YunFile records and keeps only the folders.
 * At the base path it also drops the excluded folders. It then records the listed folder as the
 * move destination and shows either the list or the empty view. Errno 3008 shows the dir-not-exist
 * message and goes back. Other errors and error codes show the message view and re-enable the
 * buttons.
 */
package com.qihoo.yunpan;

import android.app.Activity;

import com.qihoo.yunpan.adapter.YunFileAdapter;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Map;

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
            activity.confirmButton.setEnabled(true);
            activity.cancelButton.setEnabled(true);

            if (fList.data == null || fList.data.node_list == null) {
                activity.showEmpty();
            } else {
                activity.existingFiles = fList.merge(fList.data.node_list);
                activity.unusedFileList = fList.getOnlyFolder(activity.existingFiles);

                YunpanApp app = activity.app;
                String currentNid = activity.selectedNid;
                ArrayList existingFiles = activity.existingFiles;
                app.startSyncThread();

                if (activity.basePath.equals(activity.currentPath)) {
                    activity.unusedFileList = activity.excludeFolders(activity.unusedFileList);
                }

                activity.destNid = activity.selectedNid;

                if (activity.unusedFileList.isEmpty()) {
                    activity.showEmpty();
                } else {
                    activity.showList();
                    activity.unusedHelper = new YunFileAdapter(activity.unusedFileList, activity);
                    activity.listView.setAdapter(activity.unusedHelper);
                }
            }
        } else if ("3008".equals(fList.errno)) {
            SystemUtils.showToastRes(activity, R.string.p1_file_dir_not_exist);
            activity.goBack();
        } else {
            activity.showMessage();
            activity.confirmButton.setEnabled(true);
            activity.cancelButton.setEnabled(true);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // A null reply only shows a failure toast, and the buttons keep their current state.
        FileList fList = (FileList) obj;
        if (fList == null) {
            SystemUtils.showToastRes(activity, R.string.p1_operation_failed);
        } else if ("0".equals(fList.errno)) {
            activity.confirmButton.setEnabled(true);
            activity.cancelButton.setEnabled(true);

            // A success with no data or no node list shows the empty view and leaves the lists and
            // destNid unchanged.
            if (fList.data == null || fList.data.node_list == null) {
                activity.showEmpty();
            } else {
                // existingFiles keeps every merged node, files and folders alike, while
                // unusedFileList keeps only the folders shown for navigation.
                activity.existingFiles = fList.merge(fList.data.node_list);
                activity.unusedFileList = fList.getOnlyFolder(activity.existingFiles);

                YunpanApp app = activity.app;
                String currentNid = activity.selectedNid;
                ArrayList existingFiles = activity.existingFiles;
                // The app's sync thread is started on each successful listing that has a node
                // list.
                app.startSyncThread();

                // Only at the base path does excludeFolders filter the folder list. Deeper levels
                // show every folder.
                if (activity.basePath.equals(activity.currentPath)) {
                    activity.unusedFileList = activity.excludeFolders(activity.unusedFileList);
                }

                // The folder just listed becomes the destination, so confirming moves the items
                // into the folder on screen.
                activity.destNid = activity.selectedNid;

                // An empty list after filtering shows the empty view, and no new adapter is set.
                if (activity.unusedFileList.isEmpty()) {
                    activity.showEmpty();
                } else {
                    activity.showList();
                    // A new adapter is built on each listing instead of updating the old one.
                    activity.unusedHelper = new YunFileAdapter(activity.unusedFileList, activity);
                    activity.listView.setAdapter(activity.unusedHelper);
                }
            }
        } else if ("3008".equals(fList.errno)) {
            // Errno 3008 shows the dir-not-exist message and then calls goBack.
            SystemUtils.showToastRes(activity, R.string.p1_file_dir_not_exist);
            activity.goBack();
        } else {
            activity.showMessage();
            activity.confirmButton.setEnabled(true);
            activity.cancelButton.setEnabled(true);
        }
    }

    @Override
    public final void onErrorCode(int errorCode) {
        // An error code leaves the lists and destNid untouched, shows the message view and
        // re-enables both buttons.
        activity.showMessage();
        activity.confirmButton.setEnabled(true);
        activity.cancelButton.setEnabled(true);
    }
}
