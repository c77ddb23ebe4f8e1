package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * 已下载列表对话框确认监听器
 */
class DownloadedDialogConfirmListener implements DialogInterface.OnClickListener {
    final DownloadedListActivity activity;

    DownloadedDialogConfirmListener(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the deletion of the selection runs; the dialog argument must not be null.
        dialog.dismiss();
        activity.actionPerformed(2, activity.adapter.getSelection());
    }
}
