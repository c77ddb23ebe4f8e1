package com.qihoo360.groupshare.core;

import com.dalbemex.wifi.dao.ApShareCircleInfo;

import java.util.List;

/**
 * Events of the receiving side, on the main thread: the circles nearby, the connection to one, and
 * the files it offers. Status 1001 is success, 1002 a failed connection, 1003 a connection that
 * ended. Every event has an empty default.
 */
public interface WifiListener {
    default void onConnectProgress(long timestamp, int status) {
    }

    /** The owner's file list arrived: one task per offered file. */
    default void onShareCirclesUpdated(List<FileTransferTask> tasks) {
    }

    default void onConnectError(long timestamp, int status) {
    }

    /** Every offered file is in or refused, so the history has them. */
    default void onHistoryAvailable() {
    }

    default void onSenderInfoChanged() {
    }

    default void onShareCirclesChanged(int wifiState, List<ApShareCircleInfo> circles) {
    }

    default void onTransferTasksChanged(List<FileTransferTask> tasks) {
    }

    default void onTransferFinished() {
    }

    default void onTransferCancelled() {
    }

    default void onShakePhone() {
    }
}
