package com.qihoo360.groupshare.core;

import com.dalbemex.wifi.dao.ApShareCircleInfo;

import java.util.List;

/**
 * Searching for circles and the link to one, on the main thread. event 1001: a search finished
 * with this list; 1002: it failed. Every event has an empty default.
 */
public interface ConnectEventListener {
    default void onShareCircleListChanged(int event, List<ApShareCircleInfo> circles) {
    }

    default void onStateChanged() {
    }

    default void onLinkStarting() {
    }

    default void onConnectFailed(long linkId, int role) {
    }

    default void onLinkIdle() {
    }

    default void onConnected() {
    }

    default void onDisconnected(long linkId, boolean byUser) {
    }
}
