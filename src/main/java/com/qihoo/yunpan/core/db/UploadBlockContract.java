/*
 * Names three upload block tables, one per upload source, and their columns. COLUMNS holds
 * fourteen names, nine written as literals and five through the constants declared here, so only
 * those five have a constant to use in queries.
 */
package com.qihoo.yunpan.core.db;

public class UploadBlockContract {

    /**
     * 磁盘上传分块表
     */
    public static final String TABLE_UPLOAD_DISK = "uploadblock_disk";

    /**
     * 相册上传分块表
     */
    public static final String TABLE_UPLOAD_ALBUM = "uploadblock_album";

    /**
     * autobackup上传分块表
     */
    public static final String TABLE_UPLOAD_AUTOBACKUP = "uploadblock_autobackup";

    public static final String COLUMN_QID = "qid";
    public static final String COLUMN_TID = "tid";

    public static final String COLUMN_FOUND = "found";
    public static final String COLUMN_BLOCK_STATUS = "block_status";
    public static final String COLUMN_BLOCK_STATE = "block_state";

    /**
     * The order fixes cursor indices: _id is 0, finished_time 8, qid 9 and block_state 13.
     */
    public static final String[] COLUMNS = new String[]{
        "_id",
        "jobid", 
        "bidx", 
        "boffset", 
        "bsize", 
        "bhash", 
        "dt", 
        "status", 
        "finished_time", 
        COLUMN_QID, 
        COLUMN_TID, 
        COLUMN_FOUND, 
        COLUMN_BLOCK_STATUS, 
        COLUMN_BLOCK_STATE
    };
}
