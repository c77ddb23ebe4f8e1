package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

/**
 * 删除确认
 */
class DeleteConfirmListener implements TrafficWarningCallback {
    final DownloadSingleFileActivity activity;
    
    DeleteConfirmListener(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The local copy is deleted before the page closes; cancelling does nothing.
        DownloadSingleFileActivity.deleteLocalFile(activity, activity.fileNode);
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
