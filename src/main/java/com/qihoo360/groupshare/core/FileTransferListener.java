package com.qihoo360.groupshare.core;

import com.dalbemex.nearfield.dao.NioUserInfo;

import java.util.Map;

/**
 * Per-file events, on the main thread. Receiving side: action 202 accepts a file, 203 refuses it
 * and 204 refuses it as the user leaves. Sending side: state 102 is a file a peer has taken, 103 one
 * it refused, 104 one that failed. Every event has an empty default.
 */
public interface FileTransferListener {
    default void onUserFileEvent(NioUserInfo user, FileTransferTask task, int state) {
    }

    default void onFileActionRequested(FileTransferTask task, int action) {
    }

    default void onUserFileUpdated(NioUserInfo user, FileTransferTask task, int state) {
    }

    default void onFileProgress(FileTransferTask task, int percent, int speed) {
    }

    default void onFileProgressBatch(Map<Long, FileTransferTask> tasks) {
    }

    default void onFileThumbnailReady(FileTransferTask task) {
    }

    default void onClientTask(NioUserInfo client, FileTransferTask task, int state) {
    }

    default void onClientProgress(NioUserInfo client, FileTransferTask task, int progress) {
    }
}
