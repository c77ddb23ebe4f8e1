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
        // The download starts before the page closes, as on Wi-Fi; cancelling does nothing.
        DownloadSingleFileActivity.accessStartDownload(activity, activity.fileNode);
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
