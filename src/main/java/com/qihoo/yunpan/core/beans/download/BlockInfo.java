package com.qihoo.yunpan.core.beans.download;

import java.io.Serializable;

/**
 * One block of a file in the cloud: its place in the file, its hash and the storage ("dt") that
 * holds it. UploadBlock extends it for uploads.
 */
public class BlockInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Row id of the block in the local database, and of the job it belongs to. */
    public long id;
    public long jobId;
    public int index;
    public long offset;
    public long size;
    public String hash;
    public String dt;
    public int status;
    public int stage;
    public String qid;
    public String tid;
}
