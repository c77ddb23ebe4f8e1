/*
 * Click handler that confirms a download. It closes downloadConfirmDialog if present, resets the
 * activity's selectedFolderCount to zero, starts a GroupFileDownloadTask built from the activity,
 * its current path and the given files, and then calls the activity's getActivity.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import java.util.ArrayList;

final class DownloadConfirmClickListener implements View.OnClickListener {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /** 文件列表 */
    private final ArrayList files;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     * @param files 文件列表
     */
    DownloadConfirmClickListener(
            final GFileListActivity activity,
            final ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onClick(final View view) {
        if (activity.downloadConfirmDialog != null) {
            activity.downloadConfirmDialog.dismiss();
        }
        activity.selectedFolderCount = 0;
        new GroupFileDownloadTask(activity, activity.currentPath, files).execute("");
        activity.getActivity();
    }
}
