/*
 * Confirm-button listener for the downloaded-list dialog: it calls actionPerformed with code 2 on
 * the given selection, then dismisses the dialog and clears the activity's reference.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.DownloadedSelection;

/**
 * 对话框确定按钮监听器
 */
class DeleteDialogConfirmListener implements View.OnClickListener {
    final DownloadedListActivity activity;
    final DownloadedSelection adapter;
    
    DeleteDialogConfirmListener(DownloadedListActivity activity, DownloadedSelection adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // Once the field is cleared, further clicks do nothing.
        if (activity.dialog != null) {
            activity.actionPerformed(2, adapter);
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
