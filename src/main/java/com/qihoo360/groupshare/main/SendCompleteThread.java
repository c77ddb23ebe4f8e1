/*
 * Builds a HistoryRecord for a finished outgoing transfer on a background thread and adds it
 * through FileReceiver, with received set to false.
 */
package com.qihoo360.groupshare.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.core.FileTransferTask;
import com.qihoo360.groupshare.core.HistoryRecord;

/** A file reached a receiving phone: it goes into the send history. */
public class SendCompleteThread extends Thread {
    private final SendingActivity activity;
    private final FileTransferTask task;

    public SendCompleteThread(SendingActivity activity, FileTransferTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        HistoryRecord record = new HistoryRecord();
        record.name = task.fileInfo.fileDisplayName;
        record.path = task.fileInfo.sendFileFullPath;
        record.type = task.fileInfo.fileType;
        record.size = task.fileInfo.fileSize;
        // The time is when this thread runs, not when the transfer itself ended.
        record.time = System.currentTimeMillis();
        record.received = false;
        // A task without a peer gets a null peer name.
        record.peerName = task.peer != null ? task.peer.nickName : null;
        record.thumbPath = task.fileInfo.sendFileThumbnail;
        // For type 301 the package name is read from the sent file as an archive; a null package
        // manager or an unreadable archive leaves packageName unset.
        if (record.type == 301) {
            PackageManager pm = SendingActivity.getPackageManagerOf(activity);
            PackageInfo info = pm == null ? null : pm.getPackageArchiveInfo(record.path, 0);
            if (info != null) {
                record.packageName = info.packageName;
            }
        }
        FileReceiver.getInstance(activity).addRecord(record);
    }
}
