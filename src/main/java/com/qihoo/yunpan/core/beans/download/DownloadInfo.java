package com.qihoo.yunpan.core.beans.download;

import com.qihoo.yunpan.core.api.HostInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One file moving between the phone and the cloud: what the server says about it
 * (FileInfoParser: path, version, times, size, hash, data type, host) and how far the transfer got.
 * UploadJob extends it for uploads.
 */
public class DownloadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Row id of the transfer in the local database. */
    public long id;
    public String nid;
    /** The group the file belongs to, for group files. */
    public String gid;
    /** The file's path in the cloud. */
    public String filePath;
    public String fpath;
    /** The file on the phone. */
    public String localPath;
    /** The cloud folder the file lies in. */
    public String path;
    public String savePath;
    public String version;
    public String createTime;
    public String modifyTime;
    public long fileSize;
    public long totalSize;
    public String fileHash;
    /** The storage the blocks are read from ("dt" of the server). */
    public String dataType;
    public int compressType;
    /** The host that serves the file's blocks. */
    public HostInfo hostInfo;
    public int fromLocal;
    public int hidden;
    public int status;
    public int totalBlocks;
    /** The file's blocks (BlockInfo; UploadBlock for uploads). */
    @SuppressWarnings("rawtypes")
    public ArrayList blocks = new ArrayList();
    /** Bytes done. */
    public long progress;
    /** Percent done, 0 to 100. */
    public int percent;
    public long taskId;

    public long getSize() {
        return fileSize;
    }

    public long getDownloadedSize() {
        return progress;
    }

    public long getTransferredSize() {
        return progress;
    }
}
