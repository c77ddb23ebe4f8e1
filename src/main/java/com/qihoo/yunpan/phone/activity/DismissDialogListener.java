/*
 * Click listener that dismisses the downloaded-list dialog and clears the activity's field; it
 * does nothing once the field is already null.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 *  关闭对话框监听器
 */
class DismissDialogListener implements View.OnClickListener {
    final DownloadedListActivity activity;

    DismissDialogListener(DownloadedListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
