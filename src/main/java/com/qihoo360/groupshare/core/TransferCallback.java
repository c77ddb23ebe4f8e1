package com.qihoo360.groupshare.core;

import java.util.Map;

/** Progress of this phone's whole send, and the storage going away. Every event has an empty default. */
public interface TransferCallback {
    default void onTaskStarted(FileTransferTask task, int size) {
    }

    default void onTaskProgress(FileTransferTask task, int size, int progress) {
    }

    default void onAllTasksDone(Map<Long, FileTransferTask> tasks) {
    }

    default void onTaskDone(FileTransferTask task) {
    }

    default void onSdCardEjected(boolean clear) {
    }
}
