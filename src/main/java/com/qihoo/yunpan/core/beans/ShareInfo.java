package com.qihoo.yunpan.core.beans;

/**
 * A share link made by Mlink.shareFiles: its id, url, type, how many nodes it holds, its password,
 * and the errno and errmsg of the answer.
 */
public class ShareInfo {
    public String shareId;
    public String qid;
    public String shareUrl;
    public int type;
    public int nodeCount;
    public String password;
    public int errno;
    public String errmsg;
}
