/*
 * Answers the traffic warning for a FileDownloadDialog: confirming starts the size query in the
 * owner's current download mode, while cancelling does nothing.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

class ConfirmListener implements TrafficWarningCallback {

    final FileDownloadDialog owner;

    ConfirmListener(FileDownloadDialog filedownloaddialog) {
    	super();
        owner = filedownloaddialog;
    }

    @Override
    public void onConfirm() {
        owner.startSizeQuery(owner.downloadMode);
    }

    @Override
    public void onCancel() {
    }
}
