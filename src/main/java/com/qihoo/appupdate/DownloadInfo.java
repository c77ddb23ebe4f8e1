/*
 * Plain holder of a download's file name, MD5, size and URL.
 */
package com.qihoo.appupdate;

public final class DownloadInfo {
    public String fileName;
    public String md5;
    public int size;
    public String url;
}
