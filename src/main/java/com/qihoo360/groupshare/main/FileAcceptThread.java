/*
 * Runs ApManager.acceptFile on a background thread. If that call returns true, builds a
 * HistoryRecord from the task's file info and peer, adds the package name for app files, and saves
 * the record through FileReceiver.
 */
package com.qihoo360.groupshare.main;

import android.content.Context;

import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.core.FileTransferTask;
import com.qihoo360.groupshare.core.HistoryRecord;

/** Pulls an accepted file in, and puts it into the received history once it is in. */
public class FileAcceptThread extends Thread {
    private final Context context;
    private final FileTransferTask task;

    public FileAcceptThread(ReceivingFileFragment fragment, FileTransferTask task) {
        // Only the application context is kept, so the thread does not depend on the fragment
        // afterwards; the fragment must be attached here or getActivity is null.
        this.context = fragment.getActivity().getApplicationContext();
        this.task = task;
    }

    @Override
    public void run() {
        if (!ApManager.getInstance(context).acceptFile(task)) {
            return;
        }
        HistoryRecord record = new HistoryRecord();
        record.name = task.fileInfo.fileDisplayName;
        record.path = task.fileInfo.receiveFileFullPath;
        record.type = task.fileInfo.fileType;
        record.size = task.fileInfo.fileSize;
        // The time is taken when acceptFile returns, not when the file was offered.
        record.time = System.currentTimeMillis();
        record.received = true;
        record.peerName = task.peer != null ? task.peer.nickName : null;
        // Type 301 records also get a package name read from the saved file; a file that fails to
        // parse keeps a null package name.
        if (record.type == 301) {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageArchiveInfo(record.path, 0);
            if (info != null) {
                record.packageName = info.packageName;
            }
        }
        FileReceiver.getInstance(context).addRecord(record);
    }
}
