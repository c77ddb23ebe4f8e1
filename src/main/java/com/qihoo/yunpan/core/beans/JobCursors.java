package com.qihoo.yunpan.core.beans;

/**
 * The transfer jobs in three lists, as the transfer list shows them: those going on (running,
 * waiting, paused), those that failed and those done.
 */
public class JobCursors<A, B, C> extends Triple<A, B, C> {
    public JobCursors(A active, B failed, C finished) {
        super(active, failed, finished);
    }
}
