/*
 * Names three upload job tables and six columns they add to BaseUploadContract. COLUMNS_UPGRADE
 * joins BaseUploadContract.SCHEMA with the six added name and type pairs through ViewUtils.concat,
 * while COLUMNS is a separate flat name list written out by hand.
 */
package com.qihoo.yunpan.core.db;

import com.qihoo.yunpan.core.util.ViewUtils;

public final class UploadContract extends BaseUploadContract {
    
    public static final String TABLE_UPLOAD_DISK = "upload_disk";
    public static final String TABLE_UPLOAD_ALBUM = "upload_album";
    public static final String TABLE_UPLOAD_AUTOBACKUP = "upload_autobackup";

    /**
     * Stored as TEXT per COLUMNS_UPGRADE, like commit_tk and tid; the other three added columns
     * are INTEGER.
     */
    public static final String COLUMN_ADDR_TK = "addr_tk";
    public static final String COLUMN_COMMIT_TK = "commit_tk";
    public static final String COLUMN_AUTO_COMMIT = "auto_commit";
    public static final String COLUMN_FOUND = "found";
    public static final String COLUMN_TID = "tid";
    public static final String COLUMN_PHOTO_COMPRESS = "photo_compress";

    /**
     * 基础表结构加上本表新增的列，列名与列类型成对排列
     */
    public static final String[] COLUMNS_UPGRADE = ViewUtils.concat(BaseUploadContract.SCHEMA,
            COLUMN_ADDR_TK, "TEXT",
            COLUMN_COMMIT_TK, "TEXT",
            COLUMN_AUTO_COMMIT, "INTEGER",
            COLUMN_FOUND, "INTEGER",
            COLUMN_TID, "TEXT",
            COLUMN_PHOTO_COMPRESS, "INTEGER"
    );
    
    /**
     * Thirty-three names in cursor order, with job_uri last at index 32; auto_commit is not among
     * them, so a cursor queried with this list cannot read it.
     */
    public static final String[] COLUMNS = ViewUtils.arrayOf(
        "_id", 
        "fpath", 
        "ver",
        "fhash", 
        "nid", 
        "dt", 
        "url", 
        "proxy", 
        "fsize",
        "created",
        "compress",
        "status", 
        "progress", 
        "type", 
        "local_file", 
        "total_block",
        "stage",
        "finished",
        "ctime",
        "mtime",
        "display_progress",
        "auto",
        "transfer_subtype",
        "priority",
        "error_num",
        "error_desc",
        "gid",
        COLUMN_ADDR_TK,
        COLUMN_COMMIT_TK,
        COLUMN_FOUND,
        COLUMN_TID,
        COLUMN_PHOTO_COMPRESS,
        "job_uri"
    );

}
