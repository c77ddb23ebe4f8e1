/*
 * Click handler that closes the activity's deleteDialog if it exists and does nothing else, unlike
 * CollectNamesClickListener, which closes the same dialog and then saves.
 */
package com.qihoo.yunpan.group;

import android.view.View;

final class DismissSecondDialogClickListener implements View.OnClickListener {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     */
    DismissSecondDialogClickListener(
            final GFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.deleteDialog != null) {
            activity.deleteDialog.dismiss();
        }
    }
}
