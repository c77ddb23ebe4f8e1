package com.qihoo.yunpan.core.manager.transfer;

/**
 * The state of the transfers of a session, as the transfer bar shows it: whether they still run,
 * how many files move and finished, their speeds (bytes a second) and their bytes done of all.
 * transferType tells what finished: 1 downloads, 2 uploads, 3 both.
 */
public class JobStatus {
    public boolean inProgress;
    public int transferType;
    public int fileCount;
    public int finishedCount;
    public int failedCount;
    public int uploadCount;
    public int downloadCount;
    public int fastUploadCount;
    public long uploadSpeed;
    public long downloadSpeed;
    public long doneBytes;
    public long totalBytes;

    /** Done in percent, 0 to 100. */
    public int getProgress() {
        if (totalBytes <= 0) {
            return 0;
        }
        return (int) Math.min(100L, doneBytes * 100L / totalBytes);
    }
}
