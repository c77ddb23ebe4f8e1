package com.qihoo.yunpan.core.beans;

/**
 * A photo or video of the phone that the backup looks at: where it is on the phone, the name it
 * gets in the cloud and its size and times. Two items are the same file when their local paths are.
 */
public class BackupMediaItem {
    /** MediaStore row id. */
    public int mediaType;
    public String name;
    public String bucketName;
    public String localPath;
    public String remotePath;
    public long size;
    public long createTime;
    public long modifyTime;
    public int status;

    @Override
    public boolean equals(Object o) {
        return o instanceof BackupMediaItem && String.valueOf(localPath).equals(String.valueOf(((BackupMediaItem) o).localPath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(localPath).hashCode();
    }

    @Override
    public String toString() {
        return "[" + localPath + " -> " + remotePath + ", size=" + size + "]";
    }
}
