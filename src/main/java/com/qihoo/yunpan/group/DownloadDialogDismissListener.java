/*
 * Click handler that only dismisses the activity's downloadConfirmDialog when it exists; unlike
 * DownloadConfirmClickListener it starts no download and leaves selectedFolderCount unchanged.
 */
package com.qihoo.yunpan.group;

import android.view.View;

final class DownloadDialogDismissListener implements View.OnClickListener {
    /** GFileListActivity对象 */
    private final GFileListActivity activity;

    /**
     * 构造函数
     * @param activity GFileListActivity对象
     */
    DownloadDialogDismissListener(
            final GFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.downloadConfirmDialog != null) {
            activity.downloadConfirmDialog.dismiss();
        }
    }
}
