/*
 * Lists the shared upload-table columns as a flat array of alternating column name and SQL type,
 * the format that CoreService.createTable walks two at a time.
 */
package com.qihoo.yunpan.core.db;

/**
 * The columns every upload table has, as name and SQL type pairs (UploadContract adds its own).
 */
public class BaseUploadContract {
    /**
     * Keep the length even, with each name directly followed by its type; createTable reads
     * schema[i + 1] for every even i, so a lone trailing name throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] SCHEMA = {
            "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
            "fpath", "TEXT",
            "ver", "TEXT",
            "fhash", "TEXT",
            "nid", "TEXT",
            "dt", "TEXT",
            "url", "TEXT",
            "proxy", "TEXT",
            "fsize", "INTEGER",
            "created", "INTEGER",
            "compress", "INTEGER",
            "status", "INTEGER",
            "progress", "INTEGER",
            "type", "INTEGER",
            "local_file", "TEXT",
            "total_block", "INTEGER",
            "stage", "INTEGER",
            "finished", "INTEGER",
            "ctime", "INTEGER",
            "mtime", "INTEGER",
            "display_progress", "INTEGER",
            "auto", "INTEGER",
            "transfer_subtype", "INTEGER",
            "priority", "INTEGER",
            "error_num", "INTEGER",
            "error_desc", "TEXT",
            "gid", "TEXT",
            "job_uri", "TEXT",
    };
}
