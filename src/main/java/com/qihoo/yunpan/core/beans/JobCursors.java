package com.qihoo.yunpan.core.beans;

/**
 * The job lists of the transfer screens: a JobListData under the name the transfer screen uses.
 */
public class JobCursors<A, B, C> extends JobListData<A, B, C> {
    public JobCursors(A transferring, B failed, C finished) {
        super(transferring, failed, finished);
    }
}
