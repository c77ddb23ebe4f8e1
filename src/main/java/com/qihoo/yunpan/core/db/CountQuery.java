package com.qihoo.yunpan.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads one upload table: the jobs still queued, the files already uploaded, and counts.
 * A job with status 10000 is done.
 */
public class CountQuery {
    private static final String DONE = "10000";
    private final String table;

    public CountQuery(String table) {
        this.table = table;
    }

    /** _id, local file, cloud path of the jobs not done yet. */
    public Cursor queryQueuedJobs(SQLiteDatabase db) {
        return db.query(table, new String[]{"_id", "local_file", "fpath"}, "status <> ?", new String[]{DONE},
                null, null, "_id");
    }

    /** _id, local file, cloud path and size of the files uploaded. */
    public Cursor queryUploadedFiles(SQLiteDatabase db) {
        return db.query(table, new String[]{"_id", "local_file", "fpath", "fsize"}, "status = ?", new String[]{DONE},
                null, null, "_id");
    }

    /** One row: the number of jobs and their size in half-megabytes. */
    public Cursor queryAll(SQLiteDatabase db) {
        return db.rawQuery("SELECT count(*), ifnull(sum(fsize), 0) / 524288 FROM " + table, null);
    }

    /** Like queryAll, for the jobs of one type. */
    public Cursor queryByType(int type, SQLiteDatabase db) {
        return db.rawQuery("SELECT count(*), ifnull(sum(fsize), 0) / 524288 FROM " + table + " WHERE type = ?",
                new String[]{String.valueOf(type)});
    }
}
