package com.qihoo.yunpan.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Counts of the transfer jobs kept in the transfer table, by their state (status 1 running, 1000
 * waiting, 1010 paused by the user, 1020 paused by the app, finished = 1 done). A database without
 * the table has no jobs.
 */
public final class TransferTaskDb {
    private TransferTaskDb() {
    }

    private static Long count(SQLiteDatabase db, String where, String... args) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT COUNT(*) FROM " + TransferContract.TABLE_TRANSFER + " WHERE " + where, args);
            return Long.valueOf(c.moveToFirst() ? c.getLong(0) : 0L);
        } catch (SQLiteException e) {
            return Long.valueOf(0L);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Finished jobs of one file (multi false) or of several files (multi true). */
    public static Long loadFinished(SQLiteDatabase db, boolean multi) {
        return count(db, TransferContract.COLUMN_FINISHED + "=1 AND " + TransferContract.COLUMN_TRANSFER_TYPE + "=?",
                String.valueOf(multi ? TransferContract.TYPE_MULTI : TransferContract.TYPE_SINGLE));
    }

    public static Long loadUserPaused(SQLiteDatabase db) {
        return count(db, TransferContract.COLUMN_STATUS + "=?", "1010");
    }

    public static Long loadAutoPaused(SQLiteDatabase db) {
        return count(db, TransferContract.COLUMN_STATUS + "=?", "1020");
    }

    public static Long loadWaitingPaused(SQLiteDatabase db) {
        return count(db, TransferContract.COLUMN_STATUS + "=?", "1000");
    }

    /** Jobs left running when the app last stopped. */
    public static Long loadDirtyRunning(SQLiteDatabase db) {
        return count(db, TransferContract.COLUMN_STATUS + "=?", "1");
    }
}
