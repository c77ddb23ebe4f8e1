package com.qihoo360.groupshare.fragment.file;

import java.util.ArrayList;
import java.util.List;

/** One load of the file tab: which load it was and the files it found. */
public class FileLoadResult {
    public final long requestId;
    public List<FileItem> files = new ArrayList<FileItem>();

    public FileLoadResult(long requestId) {
        this.requestId = requestId;
    }
}
