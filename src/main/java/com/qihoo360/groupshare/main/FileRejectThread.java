/*
 * Calls ApManager.rejectFile for one task off the UI thread, using the application context taken
 * at construction.
 */
package com.qihoo360.groupshare.main;

import android.content.Context;

import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.core.FileTransferTask;

/** Tells the sender a file is not wanted. */
public class FileRejectThread extends Thread {
    private final Context context;
    private final FileTransferTask task;

    public FileRejectThread(ReceivingFileFragment fragment, FileTransferTask task) {
        // getActivity must be non-null when this is built; only the application context is held
        // afterwards.
        this.context = fragment.getActivity().getApplicationContext();
        this.task = task;
    }

    @Override
    public void run() {
        ApManager.getInstance(context).rejectFile(task);
    }
}
