/*
 * Authenticated request for one folder's node list that feeds the activity's grouped photo list.
 * Each reply or error schedules the spinner to stop later. On success with nodes, it merges the
 * list and passes it with the previous groupFileItems to downloadFiles, then stores it as
 * groupFileItems. An empty reply shows the Empty state. On failure it posts message 113 to the
 * main handler when no grouped items exist and none is pending, then toasts an error.
 */
package com.qihoo.yunpan;

import android.app.Activity;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Map;

final class GroupPhotoListCallback extends AuthedRequest
{
    final GroupPhotoActivity activity;
    private final String folderId;
    /**
     * Passed through unchanged to downloadFiles.
     */
    private final int what;
    
    GroupPhotoListCallback(final GroupPhotoActivity activity, final Class clazz, final String s, final Map map, final Activity activity2, final String folderId, final int what) {
        super(clazz, s, map, activity2);
        this.activity = activity;
        this.folderId = folderId;
        this.what = what;
    }
    
    private void handleFileList(final FileList fileList) {
        // Scheduled before the reply is inspected, so the spinner stops whatever the outcome.
        this.noop();
        if (fileList != null && "0".equals(fileList.errno)) {
            if (fileList.data == null || fileList.data.node_list == null || fileList.data.node_list.isEmpty()) {
                GroupPhotoActivity.setViewState(this.activity, ViewState.Empty);
            }
            else {
                final ArrayList<YunFile> merge = fileList.merge(fileList.data.node_list);
                // downloadFiles receives the old groupFileItems, because the assignment on the
                // next line happens after the call.
                GroupPhotoActivity.downloadFiles(this.activity, this.folderId, merge, this.activity.groupFileItems, this.what);
                this.activity.groupFileItems = merge;
            }
        }
        else {
            // hasMessages keeps a pending 113 from being queued twice. On a bad reply it is sent
            // at once; the error path delays it by 500 ms.
            if (this.activity.groupFileItems.isEmpty() && !this.activity.mainHandler.hasMessages(113)) {
                this.activity.mainHandler.sendEmptyMessage(113);
            }
            // A null reply gets no toast.
            if (fileList != null) {
                SystemUtils.showToastText(this.activity.activity, fileList.getErrorMsg());
            }
        }
    }
    
    // Ends the pull-to-refresh animation a second later.
    private void noop() {
        // Without a handler the spinner is not stopped from here.
        if (this.activity.mainHandler != null) {
            this.activity.mainHandler.postDelayed(new DelayedRefreshRunnable(this), 1000L);
        }
    }
    
    @Override
    public final void onSuccess(final Object o) {
        this.handleFileList((FileList)o);
    }
    
    @Override
    public final void onErrorCode(final int errorCode) {
        if (this.activity.groupFileItems.isEmpty() && !this.activity.mainHandler.hasMessages(113)) {
            this.activity.mainHandler.sendEmptyMessageDelayed(113, 500L);
        }
        if (NetworkUtil.isNetworkAvailable()) {
            // The numeric code is converted to a string for the message lookup.
            SystemUtils.showToastText(this.activity.activity, ErrorMessages.getMessageForCode(String.valueOf(errorCode)));
        }
        else {
            SystemUtils.showToastRes(this.activity.activity, R.string.p2_none_network_check_setttings);
        }
        this.noop();
    }
}
