/*
 * Passes the action code and its TransferItem to TransferActivity.actionPerformed, dismisses and
 * clears the shared static dialog, then refreshes the transfer list so the cancelled job's row
 * changes.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.TransferItem;

/**
 * Cancels the job of a detail dialog (157286426), then closes it.
 */
final class CancelItemDialogCallback implements View.OnClickListener {
    final TransferActivity activity;
    final TransferItem item;

    CancelItemDialogCallback(TransferActivity activity, TransferItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.actionPerformed(157286426, item);
        if (TransferActivity.currentDialog != null) {
            TransferActivity.currentDialog.dismiss();
            TransferActivity.currentDialog = null;
        }
        // The refresh runs after the dialog is gone, and it runs even when no dialog was open.
        activity.transferController.refresh();
    }
}
