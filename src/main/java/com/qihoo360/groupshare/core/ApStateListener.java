package com.qihoo360.groupshare.core;

/** The hotspot that serves this app's own package to a browser (ApManager.startAp). */
public interface ApStateListener {
    void onApReady();

    /** The page is up at this address ("host:port"). */
    void onUrlReady(String serverIp);

    void onApClosed();
}
