package com.qihoo.appupdate;

public final class DownloadInfo2 {
    public String fileName;
    public String md5;
    public int size;
    public String url;
}
