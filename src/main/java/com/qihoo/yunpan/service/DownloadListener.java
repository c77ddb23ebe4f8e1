package com.qihoo.yunpan.service;

/**
 * A screen registered with TransferService (YunpanApp.addTransferListener / addTransferTask) to
 * hear about the transfers it started. Tasks are named by their remote file name.
 */
public interface DownloadListener {

    /** Progress of the named task in percent; 200 means it finished. */
    void onDownloadProgress(String name, int progress);

    /** The named task failed; errorCode is the server's or the task's code ("2007": no space). */
    void onDownloadError(String name, String errorCode);

    /** The named task started, saving to localPath; totalSize in bytes. */
    void onDownloadStart(String name, String localPath, int totalSize);

    /** The named task finished. */
    void onDownloadComplete(String name, String result, String localPath);
}
