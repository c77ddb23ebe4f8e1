package com.qihoo.yunpan.core.beans;

/**
 * One file of an activity feed entry (mtime in milliseconds).
 */
public class OperationExtra {
    public String fileHash;
    public String fileName;
    public String nid;
    public String pid;
    public String scid;
    public long fileSize;
    public long mtime;
    public String thumb;
    public String preview;
    public String shortUrl;
}
