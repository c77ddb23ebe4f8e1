/*
 * Click handler that only closes the activity's updateDialog, doing nothing when that dialog is
 * null; it changes no other state and starts no request.
 */
package com.qihoo.yunpan.group;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     */
    DismissPopupClickListener(final GFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.updateDialog != null) {
            activity.updateDialog.dismiss();
        }
    }
}
