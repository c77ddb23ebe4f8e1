/*
 * Starts the download: closes the dialog, shows a toast, and passes the selected items and the
 * current download mode to the task manager. It then reports completion with null to the listener,
 * if one is set.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;

class StartDownloadClickListener implements View.OnClickListener {

    final FileDownloadDialog owner;

    StartDownloadClickListener(FileDownloadDialog filedownloaddialog) {
        super();
        owner = filedownloaddialog;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
        ViewUtils.showToast(owner.mContext, R.string.toast_start_downloading);
        owner.mGlobalManager.getTaskManager().downloadFiles(owner.selectedItems, null, true,
                owner.downloadMode);
        if (owner.mListener != null)
            owner.mListener.onCompleted(null);
    }
}
