package com.qihoo.yunpan.phone.helper.adapter;

/**
 * One row of the transfer list. type 1 is an upload, 2 a download; state is the job's status
 * (0 waiting, 1 running, 1000/1010/1020 paused, 4444 failed, 10000 done) and subState 0 until data
 * moves. targetPath is where the file goes (the cloud path of an upload, the local file of a
 * download), filePath where it comes from.
 */
public class JobItem {
    public long jobId;
    public String nid;
    public int type;
    public int state;
    public int subState;
    public String targetPath;
    public String filePath;
    public long size;
    public int percent;
    public long startTime;
    public long timestamp;
    public String extra;
    /** 1 for a placeholder row without a job. */
    public int emptyFlag;
}
