/*
 * Click handler that closes the confirmation dialog, shows a starting toast, hands the task's
 * files and download option to the file manager, and then calls the task's listener, if one is
 * set, with null.
 */
package com.qihoo.yunpan.phone.fragment.download;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.CommonUtils;

class StartDownloadListener implements View.OnClickListener {
    final DownloadTask dialog;

    StartDownloadListener(DownloadTask dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDialog.dismiss();
        CommonUtils.showToastResId(dialog.mContext, R.string.toast_start_downloading);
        dialog.mGlobalManager.getFileManager().startDownload(dialog.files, null, false, dialog.downloadOption);
        // 通知回调
        if (dialog.mListener != null) {
            dialog.mListener.onComplete(null);
        }
    }
}
