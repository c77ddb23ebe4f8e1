package com.qihoo.yunpan.core.beans.local;

/**
 * A file of the phone chosen for upload: its path, the name it takes in the cloud (empty: its own
 * name) and its size.
 */
public class FileItem {
    public String path;
    public String name;
    public long fsize;

    public FileItem(String path, String name) {
        this(path, name, new java.io.File(path).length());
    }

    public FileItem(String path, String name, long fsize) {
        this.path = path;
        this.name = name;
        this.fsize = fsize;
    }
}
