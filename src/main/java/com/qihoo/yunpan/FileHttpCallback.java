/*
 * Handles the reply to a file-list request. Every outcome first stops the pull-to-refresh spinner.
 * On success (errno "0") an empty node list shows the Empty state. A non-empty list reloads the
 * current category from the file DAO, sorted by fmtime, then redraws the grid and edit buttons. On
 * failure it toasts the server message or a no-network hint, then retries through
 * refreshFromServer(false, false, 0). The exception is when the device is offline and nothing is
 * listed: it shows the Error state and stops.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.FileSortField;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.IYunpanHttpCallBack;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

final class FileHttpCallback implements IYunpanHttpCallBack
{
    final GroupPhotoActivity activity;
    
    FileHttpCallback(final GroupPhotoActivity activity) {
        this.activity = activity;
    }
    
    public final void doDataArrival(final String s, final Object o, final String s2) {
        if (this.activity.pullToRefreshGridView != null) {
            this.activity.pullToRefreshGridView.onRefreshComplete();
        }
        final FileList list = (FileList)o;
        // A null list, a non-zero errno or missing data changes nothing beyond stopping the
        // spinner.
        if (list != null && "0".equals(list.errno)) {
            if (list.data != null && list.data.node_list != null) {
                if (list.data.node_list.isEmpty()) {
                    GroupPhotoActivity.setViewState(this.activity, ViewState.Empty);
                }
                else {
                    // The reply's node list only decides between Empty and reload. The items shown
                    // are read back from the file DAO.
                    final ArrayList<YunFile> fileListDB = this.activity.fileDao.getFiles(this.activity.currentCategory, 0, FileSortField.fmtime);
                    this.activity.fileItems = fileListDB;
                    GroupPhotoActivity.refreshList(this.activity, this.activity.fileItems, this.activity.groupFileItems);
                    // Runs after fileItems is replaced so the buttons match the new list.
                    this.activity.updateEditButtons();
                }
            }
        }
    }
    
    public final void exceptionCaught(final String s, final GeneralInfo generalInfo, final String s2) {
        if (this.activity.pullToRefreshGridView != null) {
            this.activity.pullToRefreshGridView.onRefreshComplete();
        }
        if (NetworkUtil.isNetworkAvailable()) {
            SystemUtils.showToastText(this.activity, generalInfo.getErrorMsg());
        }
        else {
            SystemUtils.showToastRes(this.activity, R.string.p2_none_network_check_setttings);
            // Offline with an empty list is the only case that shows Error, and the return skips
            // the retry below.
            if (this.activity.fileItems.isEmpty()) {
                GroupPhotoActivity.setViewState(this.activity, ViewState.Error);
                return;
            }
        }
        // Reached for every online error and for offline errors while items are still listed.
        this.activity.refreshFromServer(false, false, 0);
    }
}
