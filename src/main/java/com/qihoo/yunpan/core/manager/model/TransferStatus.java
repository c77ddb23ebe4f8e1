package com.qihoo.yunpan.core.manager.model;

import com.qihoo.yunpan.core.manager.transfer.JobStatus;

/**
 * The state of the transfers as the transfer screens read it. It is the JobStatus that the
 * transfer bar reads, under the names those screens use: isRunning is inProgress, totalSize and
 * transferredSize (finishedSize) are the bytes of all jobs and those done, fastTrans (fastTransfer)
 * the jobs the server already held, type what moved (1 downloads, 2 uploads, 3 both).
 */
public class TransferStatus extends JobStatus {
    public boolean isRunning;
    public int runningJobCount;
    public long totalSize;
    public long transferredSize;
    public long finishedSize;
    public int fastTrans;
    public int fastTransfer;
    public int type;

    /** Sets the values under both sets of names. */
    public void set(boolean running, int running_jobs, int files, int finished, int failed, int fast, long done,
            long total, long speed, int kind) {
        isRunning = inProgress = running;
        runningJobCount = running_jobs;
        fileCount = files;
        finishedCount = finished;
        failedCount = failed;
        fastTrans = fastTransfer = fastUploadCount = fast;
        transferredSize = finishedSize = doneBytes = done;
        totalSize = totalBytes = total;
        uploadSpeed = speed;
        type = transferType = kind;
    }

    /** Seconds left at the measured speed; 0 while the speed is not known yet. */
    public int getRemainingTime() {
        long speed = uploadSpeed + downloadSpeed;
        if (speed <= 0 || totalSize <= transferredSize) {
            return 0;
        }
        return (int) ((totalSize - transferredSize) / speed);
    }
}
