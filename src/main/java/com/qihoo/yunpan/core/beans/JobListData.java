package com.qihoo.yunpan.core.beans;

/**
 * The transfer jobs in three lists, as the transfer list shows them: those going on (running,
 * waiting, paused), those that failed and those done.
 */
public class JobListData<A, B, C> {
    public final A transferringCursor;
    public final B failedCursor;
    public final C finishedCursor;

    public JobListData(A transferring, B failed, C finished) {
        this.transferringCursor = transferring;
        this.failedCursor = failed;
        this.finishedCursor = finished;
    }
}
