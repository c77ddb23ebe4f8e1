package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

/**
 * The user agreed to go on over mobile data: the failed jobs are tried again (157286427).
 */
final class RetryCallback implements TrafficWarningCallback {
    final TransferActivity activity;

    RetryCallback(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.actionPerformed(157286427);
    }

    @Override
    public void onCancel() {
    }
}
