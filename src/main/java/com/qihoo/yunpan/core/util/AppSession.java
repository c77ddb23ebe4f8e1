package com.qihoo.yunpan.core.util;

/**
 * The transfer speeds measured in this run of the app, in bytes per second, that the network
 * policies size their thread counts by. 0 until a transfer has measured one.
 */
public class AppSession {
    private volatile int downloadSpeed;
    private volatile int uploadSpeed;

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getUploadSpeed() {
        return uploadSpeed;
    }
}
