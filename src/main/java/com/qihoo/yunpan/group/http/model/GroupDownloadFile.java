package com.qihoo.yunpan.group.http.model;

/**
 * String fields start empty and numeric fields start at zero until assigned.
 */
public class GroupDownloadFile {
    /**
     * 获取时间 优先
     */
    public long ctime;
    /**
     * 修改时间
     */
    public long mtime;
    /**
     * 版本
     */
    public int ver;
    /**
     * 文件大小
     */
    public long fsize;
    /**
     * 文件路径
     */
    public String fpath = "";
    /**
     * 文件扇区hash 优先
     */
    public String fhash = "";
    /**
     * 文件完整hash
     */
    public String dt = "";
    /**
     * 文件id
     */
    public String nid = "";
    /**
     * 下载地址1
     */
    public String url_1 = "";
    /**
     * 下载地址2
     */
    public String url_2 = "";
}
