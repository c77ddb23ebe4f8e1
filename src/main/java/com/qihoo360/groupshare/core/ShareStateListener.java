package com.qihoo360.groupshare.core;

import com.dalbemex.nearfield.dao.NioUserInfo;

/**
 * Events of this phone's own share circle (the sending side), delivered on the main thread. state
 * 1001 means the circle is up, 1002 that it could not be made. Every event has an empty default.
 */
public interface ShareStateListener {
    default void onStateChanged(long circleId, int state) {
    }

    default void onConnectionLost(long circleId, boolean willReconnect) {
    }

    default void onNetworkReady() {
    }

    /** A phone asks to receive; the user accepts or refuses it. */
    default void onClientConnected(NioUserInfo client) {
    }

    default void onClientDisconnected(NioUserInfo client) {
    }

    /** An accepted phone has taken or refused every file. */
    default void onClientFinished(long circleId, NioUserInfo client) {
    }

    default void onRequestCancelled() {
    }

    default void onTransferIdle() {
    }

    default void onShareResult(long circleId, boolean success) {
    }

    default void onShareStarted() {
    }

    default void onShareStopped() {
    }

    default void onShareClosed() {
    }

    default void onUserJoined(NioUserInfo user) {
    }

    default void onUserUpdated(long circleId, NioUserInfo user) {
    }

    default void onUserLeft(NioUserInfo user) {
    }

    /** role 1001: this phone owns the circle. */
    default void onCircleCreated(long circleId, int role) {
    }

    default void onCreateCircleFailed(long circleId, int role) {
    }

    default void onTransferStarted() {
    }
}
