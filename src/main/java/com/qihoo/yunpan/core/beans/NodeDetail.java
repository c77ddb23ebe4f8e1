package com.qihoo.yunpan.core.beans;

/**
 * The details of one node of a group, as the group server sends them; most fields are text.
 */
public class NodeDetail {
    public String gcid;
    public String nid;
    public String gid;
    public String qid;
    public String pid;
    public String name;
    public int type;
    public long countSize;
    public int status;
    public long createTime;
    public long modifyTime;
    public long attribute;
    public String fileHash;
    public int version;
    public int dirVersion;
    public String mtime;
    public String scid;
    public String fileCategory;
    public String preview;
    public String thumb;
    public String userName;
    public String downloadCount;
    public String dumpCount;
    public String remark;
}
