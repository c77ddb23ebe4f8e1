package com.qihoo.yunpan.core.beans.local;

import java.util.ArrayList;

/**
 * The files of the phone gathered for one upload.
 */
public class FileMapItem {
    public final ArrayList<FileItem> files = new ArrayList<FileItem>();

    public void addFile(FileItem item) {
        files.add(item);
    }
}
