package com.qihoo360.groupshare.fragment.file;

/** A document on the phone, as the file tab lists it. */
public class FileItem {
    public final String path;
    public final String name;
    public final long size;
    public final long date;

    public FileItem(String path, String name, long size, long date) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.date = date;
    }

    public String getPath() {
        return path;
    }
}
