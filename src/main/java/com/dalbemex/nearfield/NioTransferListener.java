/*
 * Declares the callbacks ShareManager uses to report search, circle membership and file transfers.
 * Each event goes to the listeners in the order they were registered. Not all come on network
 * threads: search start and stop come on the thread that calls setEnabled, receive progress on the
 * thread running requestFile, and Wi-Fi-driven quits on the main thread.
 */
package com.dalbemex.nearfield;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nearfield.dao.ShareCircleInfo;
import com.dalbemex.nio.dao.NioFileInfo;
import com.dalbemex.nio.dao.message.NioMessage;
import com.dalbemex.wifi.dao.ApShareCircleInfo;

import java.util.Collection;
import java.util.List;

/**
 * Events of the nearfield engine (ShareManager). They arrive on the engine's network threads; every
 * method has an empty default so a listener takes only the events it uses.
 */
public interface NioTransferListener {
    /**
     * Sent once the hotspot has been requested and the server socket is bound and accepting; info
     * carries the new SSID and password.
     */
    default void onShareCircleCreated(long id, ShareCircleInfo info) {
    }

    default void onShareCircleCreateFailed(long id) {
    }

    /**
     * Sent on the member when the owner's register-OK arrives; each listener then gets
     * onPeerInfoReceived with the owner.
     */
    default void onShareCircleJoined(long id) {
    }

    default void onShareCircleJoinFailed(long id) {
    }

    /**
     * Sent when the owner's channel ends while no quit was asked for, when Wi-Fi goes off, or when
     * the hotspot can't be reached.
     */
    default void onShareCircleQuit(long id) {
    }

    default void onCircleUserStateChanged(long id, NioUserInfo user, int state) {
    }

    /**
     * Owner side; user carries the IP and port of its socket, and acceptUser or removeUser may be
     * called from here.
     */
    default void onCircleUserJoined(long id, NioUserInfo user) {
    }

    default void onShareCircleClosed(long id) {
    }

    default void onShareCircleError(long id, int errorCode) {
    }

    default void onShareCircleTimeout(long id) {
    }

    default void onCircleSearchStarted() {
    }

    default void onCircleSearchStopped() {
    }

    default void onShareCircleChanged() {
    }

    /**
     * vc holds one circle per SSID from the latest scan and may be empty; every listener gets the
     * same list.
     */
    default void onApShareCirclesFound(Collection<ApShareCircleInfo> vc) {
    }

    default void onUserQuitCircle() {
    }

    default void onHeartbeatLost() {
    }

    default void onMessageReceiveFailed() {
    }

    default void onUserInfoChanged() {
    }

    default void onMessageSent(NioMessage message) {
    }

    /**
     * raiot is the percentage sent and is reported only when it changes; speed is bytes per second
     * since the transfer began.
     */
    default void onFileSendProgress(NioUserInfo sender, NioFileInfo fileInfo, int raiot, float speed,
            long totalSize) {
    }

    default void onFileSent(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onFileSendFailed(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onFileSendCanceled(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onAllFilesSent(NioUserInfo sender) {
    }

    default void onSendCanceledByPeer(NioUserInfo sender) {
    }

    /**
     * Comes again after each later shareFiles call, holding only the files offered in that call.
     */
    default void onFileListReceived(NioUserInfo sender, List<NioFileInfo> allFileList) {
    }

    default void onFileReceiveProgress(NioUserInfo sender, NioFileInfo fileInfo, int raiot, float speed,
            long totalSize) {
    }

    default void onFileReceived(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onFileReceiveFailed(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onFileReceiveCanceled(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onApInactive(NioUserInfo sender) {
    }

    default void onPeerBusy(NioUserInfo sender) {
    }

    default void onUserOnline(NioUserInfo sender) {
    }

    default void onUserOffline(NioUserInfo sender) {
    }

    default void onUserRemoved(NioUserInfo sender) {
    }

    default void onPingReceived(byte[] bytes) {
    }

    default void onCommonDataReceived(String str) {
    }

    default void onError(String error) {
    }

    default void onServerConnected() {
    }

    default void onPeerInfoReceived(NioUserInfo sender) {
    }

    default void onApCircleCreated() {
    }

    default void onFileTakenElsewhere(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onFileReceiveRequested(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default boolean onFileAcceptTimeout(NioUserInfo sender, NioFileInfo info) {
        return false;
    }

    default void onPeerFilesFinished(NioUserInfo user) {
    }

    default void onFileSendRequested(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onFileSendStarted(NioUserInfo sender, NioFileInfo fileInfo) {
    }

    default void onThumbnailReceived(NioUserInfo sender, NioFileInfo fileInfo, byte[] bytes) {
    }

    default void onPeerConnected(NioUserInfo sender) {
    }

    default void onPeerDisconnected(NioUserInfo sender) {
    }

    /**
     * Owner side, when a member's message channel ends or it sends quit; a member dropped by
     * removeUser or by closing the circle gives no such event.
     */
    default void onCircleUserLeft(long id, NioUserInfo user) {
    }

    default void onCircleUserUpdated(long id, NioUserInfo user) {
    }

    default void onCircleUserRemoved(long id, NioUserInfo user) {
    }

}
