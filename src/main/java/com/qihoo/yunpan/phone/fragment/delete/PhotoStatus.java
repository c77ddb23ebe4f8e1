/*
 * Stored path and status code of a photo, read by DownloadStatusHolder.
 */
package com.qihoo.yunpan.phone.fragment.delete;

public class PhotoStatus {
    public int kind;
    public String path;
    public int statusCode;
    @Override
    public String toString() {
        return "[" + path + ", " + statusCode + "]";
    }
}
