/*
 * Names the transfer table, its fifteen columns and two transfer type values, all as constants for
 * SQL and cursor code. COLUMNS and SCHEMA list the columns in one shared order, which differs from
 * the declaration order only in placing transfer_type after created; keeping them aligned keeps
 * name i of COLUMNS matching pair i of SCHEMA. LocalFileContract and TransferTableHelper inherit
 * all of this without adding members.
 */
package com.qihoo.yunpan.core.db;

import android.provider.BaseColumns;

import com.qihoo.yunpan.core.util.ViewUtils;

public class TransferContract {
    public static final String TABLE_TRANSFER               = "transfer";

    /**
     * Android's standard _id name, which CursorAdapter requires in any cursor it binds.
     */
    public static final String COLUMN_ID                    = BaseColumns._ID;
    public static final String COLUMN_NID                   = "nid";
    public static final String COLUMN_STATUS                = "status";
    public static final String COLUMN_STAGE                 = "stage";
    public static final String COLUMN_LOCAL_FILE            = "local_file";
    public static final String COLUMN_FPATH                 = "fpath";
    public static final String COLUMN_DISPLAY_PROGRESS      = "display_progress";
    public static final String COLUMN_CREATED               = "created";
    public static final String COLUMN_JOB_URI               = "job_uri";
    public static final String COLUMN_FSIZE                 = "fsize";
    public static final String COLUMN_FINISHED              = "finished";
    public static final String COLUMN_TRANSFER_SUBTYPE      = "transfer_subtype";
    public static final String COLUMN_ERROR_NUM             = "error_num";
    public static final String COLUMN_ERROR_DESC            = "error_desc";
    public static final String COLUMN_TRANSFER_TYPE         = "transfer_type";
    
    /**
     * A cursor queried with this list has _id at index 0, transfer_type at 8 and error_desc at 14.
     */
    public static final String[] COLUMNS                    = ViewUtils.arrayOf(
        COLUMN_ID, COLUMN_NID, COLUMN_STATUS, 
        COLUMN_STAGE, COLUMN_LOCAL_FILE, COLUMN_FPATH,
        COLUMN_DISPLAY_PROGRESS, COLUMN_CREATED, COLUMN_TRANSFER_TYPE, 
        COLUMN_JOB_URI, COLUMN_FSIZE, COLUMN_FINISHED, 
        COLUMN_TRANSFER_SUBTYPE, COLUMN_ERROR_NUM, COLUMN_ERROR_DESC
    );
    
    /** The table's columns as name and SQL type pairs. */
    public static final String[] SCHEMA = {
        COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT", COLUMN_NID, "TEXT", COLUMN_STATUS, "INTEGER",
        COLUMN_STAGE, "INTEGER", COLUMN_LOCAL_FILE, "TEXT", COLUMN_FPATH, "TEXT",
        COLUMN_DISPLAY_PROGRESS, "INTEGER", COLUMN_CREATED, "INTEGER", COLUMN_TRANSFER_TYPE, "INTEGER",
        COLUMN_JOB_URI, "TEXT", COLUMN_FSIZE, "INTEGER", COLUMN_FINISHED, "INTEGER",
        COLUMN_TRANSFER_SUBTYPE, "INTEGER", COLUMN_ERROR_NUM, "INTEGER", COLUMN_ERROR_DESC, "TEXT"
    };

    /**
     * Int value 1, with TYPE_MULTI as 2; nothing here limits a type to these two.
     */
    public static final int TYPE_SINGLE                     = 1;
    
    public static final int TYPE_MULTI                      = 2;
}
