/*
 * Callback receiving bytes sent so far and the transfer's total bytes.
 */
package com.qihoo.yunpan.core.api;

public interface ProgressListener {
    public void onProgress(long bytesSent, long bytesTotal);
}
