/*
 * Receives the folder listing for UploadCFileActivity as an AuthedRequest and sets the page state
 * from the reply. A good FileList is converted to YunFile entries, stored in bulk through fileDao,
 * handed to the adapter and shown. Errno 3008 toasts and returns to the parent level, other bad
 * codes show the error view, and an empty listing shows the empty view.
 */
package com.qihoo.yunpan.group;

import android.app.Activity;
import android.content.ContentValues;

import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.Map;

/**
 * 类UploadCFileListCallback.java : 文件列表请求回调
 *
 */
final class UploadCFileListCallback extends AuthedRequest {
    final UploadCFileActivity activity;

    /**
     * All arguments after the activity are passed unchanged to AuthedRequest.
     */
    UploadCFileListCallback(UploadCFileActivity activity, Class class1, String data, Map tag, Activity act) {
        super(class1, data, tag, act);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        handleFileList((FileList) t);
    }

    @Override
    public final void onErrorCode(int code) {
        // The error view is shown, then a toast with the message for the code looked up as a
        // string.
        activity.showError();
        SystemUtils.showToastText(activity, ErrorMessages.getMessageForCode(String.valueOf(code)));
    }

    private void handleFileList(FileList fileList) {
        // A null reply changes nothing on screen.
        if (fileList == null) {
            return;
        }
        // 3008 is tested before the general errno check, so it leads to a toast and a move up one
        // level rather than the error view.
        if (fileList.errno.equals("3008")) {// 错误码3008时提示并返回上一级
            SystemUtils.showToastText(activity, ErrorMessages.getMessageForCode(fileList.errno));
            activity.goBack();
        } else if (fileList == null || !"0".equals(fileList.errno)) {
            activity.showError();

        } else {
            // A missing data or node_list is shown as an empty folder, not as an error.
            if (fileList.data == null || fileList.data.node_list == null) {
                activity.showEmpty();

            } else {
                activity.files = UploadCFileActivity.convertNodes(fileList.data.node_list);
                if (activity.files.isEmpty()) {
                    activity.showEmpty();

                } else {
                    // Entries are written to the local table before the adapter receives the list.
                    ContentValues[] items = FileUtils.toContentValues(activity.files);
                    activity.fileDao.bulkInsertValues(items);

                    // setItems does not notify, hence the explicit notifyDataSetChanged next.
                    activity.adapter.setItems(activity.files);

                    activity.adapter.notifyDataSetChanged();
                    activity.showList();

                    // The select-all state is updated only after the new list is on screen.
                    activity.updateSelectAllState();
                }

            }

        }
    }
}
