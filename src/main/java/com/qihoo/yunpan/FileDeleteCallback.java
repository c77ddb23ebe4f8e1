/*
 * Handles the server's answer to a request deleting one file from the image browser. Every outcome
 * first dismisses the loading dialog. Errno "0" removes the file from the local file table, calls
 * deleteByNidOrPid with its nid and has the activity drop it from the browser. Errno "3008" shows
 * a not-found toast, and a null response shows a generic failure toast. Any other errno does
 * nothing more. A network error code re-enables the delete button and shows an error toast.
 */
package com.qihoo.yunpan;

import android.app.Activity;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FileDeleteCallback extends AuthedRequest {
    final BrowseImageActivity activity;
    private final YunFile file;

    /**
     * The response class, url, parameters and context go to AuthedRequest; yunFile is the file
     * removed once the server confirms.
     */
    FileDeleteCallback(BrowseImageActivity browseImageActivity, Class cls, String reqUrl, Map map, Activity activity2, YunFile yunFile) {
        super(cls, reqUrl, map, activity2);
        this.activity = browseImageActivity;
        this.file = yunFile;
    }

    private void handleDeleteResult(GeneralInfo info) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (info == null) {
            SystemUtils.showToastRes(this.activity, R.string.p1_operation_failed);
        } else if ("0".equals(info.errno)) {
            List<YunFile> files = new ArrayList<>();
            files.add(this.file);
            this.activity.fileDao.deleteFiles(new ArrayList<YunFile>(files));
            this.activity.fileDao.deleteByNidOrPid(this.file.nid);
            this.activity.deleteFile(this.file, true);
        } else if ("3008".equals(info.errno)) {
            SystemUtils.showToastRes(this.activity, R.string.p1_file_dir_not_exist);
        }
    }

    @Override
    public final void onSuccess(Object info) {
        // The cast requires the request to have been built with GeneralInfo as its response class.
        GeneralInfo resInfo = (GeneralInfo) info;
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (resInfo == null) {
            SystemUtils.showToastRes(this.activity, R.string.p1_operation_failed);
        } else if ("0".equals(resInfo.errno)) {
            // The single file is wrapped in a list because deleteFiles takes a list of files.
            List<YunFile> files = new ArrayList<>();
            files.add(this.file);
            this.activity.fileDao.deleteFiles(new ArrayList<YunFile>(files));
            this.activity.fileDao.deleteByNidOrPid(this.file.nid);
            this.activity.deleteFile(this.file, true);
        } else if ("3008".equals(resInfo.errno)) {
            SystemUtils.showToastRes(this.activity, R.string.p1_file_dir_not_exist);
        }
    }

    @Override
    public final void onErrorCode(int result) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // Re-enables the delete button so the user can try again after a network failure.
        this.activity.deleteButton.setEnabled(true);
        SystemUtils.showToastText(this.activity.activity, this.activity.getString(R.string.p2_none_network_delete_error));
    }
}
