package com.qihoo.yunpan.core.upload;

import com.qihoo.yunpan.core.beans.local.FileMapItem;

/**
 * One upload asked for on the upload screen: the cloud folder the files go to, and the files.
 */
public class UploadInfo {
    public final String toDir;
    public final FileMapItem files;

    public UploadInfo(String toDir, FileMapItem files) {
        this.toDir = toDir;
        this.files = files;
    }
}
