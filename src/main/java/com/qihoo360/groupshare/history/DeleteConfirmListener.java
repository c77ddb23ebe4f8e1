/*
 * Runs when the delete dialog's button is pressed. It reads the dialog's file box and shows the
 * activity's progress indicator. It then deletes the records through FileReceiver on a named
 * worker thread and afterwards hands the activity a finished message on the UI thread.
 */
package com.qihoo360.groupshare.history;

import android.content.DialogInterface;
import android.os.Message;

import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.core.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

/** Deletes the checked records (and, if asked, the received files) off the main thread. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /** HistoryActivity's "deletion finished" message. */
    private static final int MSG_DELETED = 1;
    private final HistoryActivity activity;
    private final DialogBuilder builder;
    private final List<HistoryRecord> records;

    public DeleteConfirmListener(HistoryActivity activity, DialogBuilder builder, List<HistoryRecord> records) {
        this.activity = activity;
        this.builder = builder;
        // A copy, so later changes to the caller's list do not change what gets deleted.
        this.records = new ArrayList<HistoryRecord>(records);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read on the UI thread before the worker starts. isChecked is false when the box is
        // hidden, so files are kept in that case.
        final boolean deleteFiles = builder.isChecked();
        activity.deleteProgress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileReceiver.getInstance(activity).deleteRecords(records, deleteFiles);
                // The reply goes through runOnUiThread, so handleMessage runs on the main thread,
                // where views may be touched.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.handleMessage(Message.obtain(null, MSG_DELETED));
                    }
                });
            }
        }, "history-delete").start();
    }
}
