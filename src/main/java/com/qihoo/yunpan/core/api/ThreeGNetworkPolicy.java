/*
 * TransferTask settings for a 3G connection, all fixed values, plus a ThreeGRetryPolicy as its
 * error handler. The handler reads getState's 20 as the highest error type it still retries.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;

import java.util.ArrayList;

public class ThreeGNetworkPolicy extends TransferTask {

    @Override
    public int getState() {
        return 20;
    }

    @Override
    public int getRetryCount() {
        return 3;
    }

    @Override
    public int getSpeed() {
        return 22000;
    }

    @Override
    public int getProgress() {
        return 8;
    }

    @Override
    public int getStatus() {
        return 45000;
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    private ErrorHandler retryPolicy;

    @Override
    public ErrorHandler getErrorHandler() {
        return getRetryPolicy();
    }

    @Override
    public int uploadFileList(ArrayList<DownloadInfo> ongoing) {
        return 1;
    }

    @Override
    public int uploadBlockList(ArrayList<UploadJob> ongoing) {
        return 2;
    }

    @Override
    public int getBlockCount() {
        return 5;
    }

    @Override
    public String toString() {
        // The labels pair with getState, uploadFileList, getRetryCount and getProgress in that
        // order, so the text shows 20, 1, 3 and 8.
        return String.format(
            "[ThreeGNetworkPolicy: apiLevelRetryCount=%d, maxOnGoingTaskCount=%d, maxWorkerCount=%d, maxBlockFailureAllowedBeforeFailJob=%d]",
            getState(), uploadFileList(null), getRetryCount(), getProgress());
    }

    private ErrorHandler getRetryPolicy() {
        // Built on the first request and reused for every later call.
        if(retryPolicy == null) {
            retryPolicy = new ThreeGRetryPolicy(this);
        }
        return retryPolicy;
    }
}
