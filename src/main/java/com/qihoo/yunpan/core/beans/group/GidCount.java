package com.qihoo.yunpan.core.beans.group;

/**
 * How many new files a group has (gid and num).
 */
public class GidCount {
    public long gid;
    public long num;
}
