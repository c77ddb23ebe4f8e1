/*
 * Handles the reply to a file-list request for GroupFileActivity. On success and on failure alike,
 * it first posts message 114 with the refresh mode to the activity handler half a second later,
 * then rebuilds the list on screen. A successful non-empty reply sets isLastPage and reloads the
 * list from the local fileDao for every page loaded so far. A failure shows a toast and falls back
 * to whatever rows the local database holds. The activity's fileList, pageIndex, pageSize and
 * adapter are shared state, read and written here.
 */
package com.qihoo.yunpan;

import android.os.Message;

import com.qihoo.yunpan.db.dao.FileSortField;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.IYunpanHttpCallBack;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

final class FileListCallback implements IYunpanHttpCallBack {
    final GroupFileActivity activity;

    FileListCallback(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doDataArrival(String method, Object result, String refreshMode) {
        // Message 114 is posted whatever the outcome, 500 ms later, with refreshMode as its obj.
        Message message = new Message();
        message.what = 114;
        message.obj = refreshMode;
        this.activity.handler.sendMessageDelayed(message, 500L);
        FileList fileList = (FileList) result;
        ArrayList<YunFile> localFiles;
        // Success needs errno "0" and a non-null node_list; any other reply changes nothing beyond
        // the posted message.
        if (fileList != null && "0".equals(fileList.errno) && fileList.data != null && fileList.data.node_list != null) {
            if (fileList.data.node_list.isEmpty()) {
                // An empty page 0 means the folder has nothing in it; an empty later page keeps
                // the list already shown.
                if (this.activity.pageIndex == 0) {
                    this.activity.showViewState(GroupFileViewState.Empty);
                } else {
                    this.activity.showViewState(GroupFileViewState.List);
                    this.activity.adapter.setFiles(this.activity.fileList);
                    this.activity.adapter.notifyDataSetChanged();
                }
            } else {
                // A page with at most pageSize nodes counts as the last one; with pageSize 20, a
                // reply of 20 nodes sets isLastPage and one of 21 clears it.
                if (fileList.data.node_list.size() <= this.activity.pageSize) {
                    this.activity.isLastPage = true;
                } else {
                    this.activity.isLastPage = false;
                }

                // The list is read back from the database rather than from the reply, passing
                // (pageIndex + 1) * pageSize as the count and sorting by fmtime; for example,
                // pageIndex 2 with pageSize 20 asks for 60.
                localFiles = this.activity.fileDao.queryFiles(this.activity.parentNid, (this.activity.pageIndex + 1) * this.activity.pageSize, FileSortField.fmtime);
                this.activity.fileList.clear();
                this.activity.fileList.addAll(localFiles);
                this.activity.showViewState(GroupFileViewState.List);
                this.activity.adapter.setFiles(this.activity.fileList);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.updateSelectionUi();
            }
        }

    }

    @Override
    public final void exceptionCaught(String method, GeneralInfo info, String refreshMode) {
        Message message = new Message();
        message.what = 114;
        message.obj = refreshMode;
        this.activity.handler.sendMessageDelayed(message, 500L);
        // The toast shows the server's error message when a network is present, and a no-network
        // message otherwise.
        if (NetworkUtil.isNetworkAvailable()) {
            SystemUtils.showToastText(this.activity, info.getErrorMsg());
        } else {
            SystemUtils.showToastRes(this.activity, R.string.p2_none_network_check_setttings);
        }

        ArrayList<YunFile> localFiles = this.activity.fileDao.queryFiles(this.activity.parentNid, (this.activity.pageIndex + 1) * this.activity.pageSize, FileSortField.fmtime);
        // With no cached rows, the Empty view is shown when online and the Error view when
        // offline.
        if (localFiles.isEmpty()) {
            if (NetworkUtil.isNetworkAvailable()) {
                this.activity.showViewState(GroupFileViewState.Empty);
            } else {
                this.activity.showViewState(GroupFileViewState.Error);
            }
        } else {
            this.activity.fileList.clear();
            this.activity.fileList.addAll(localFiles);
            this.activity.showViewState(GroupFileViewState.List);
            this.activity.adapter.setFiles(this.activity.fileList);
            this.activity.adapter.notifyDataSetChanged();
        }

    }
}
