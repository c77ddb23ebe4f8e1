/*
 * Keeps the transfer history in one SQLite table through a single shared helper. getInstance
 * builds the helper on first use, or again when called with a different application context, and
 * releaseInstance closes it and empties the slot so the next call opens a fresh one. addRecord
 * writes a HistoryRecord and stores the new row id back on it, getRecords rebuilds records from
 * every row, and deleteRecords removes rows by that id. The record methods synchronize on the
 * helper, so calls on one instance run one at a time.
 */
package com.qihoo360.groupshare.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The transfer history: every file this phone sent or received, kept in a small database. One
 * instance is shared; releasing it closes the database until the next getInstance.
 */
public class FileReceiver extends SQLiteOpenHelper {
    private static final String DB_NAME = "qihoo_fc_history.db";
    private static final String TABLE = "history";
    private static FileReceiver instance;

    private FileReceiver(Context context) {
        // Schema version 1: SQLiteOpenHelper runs onCreate when the database file is first opened,
        // and runs onUpgrade only if this number is raised.
        super(context.getApplicationContext(), DB_NAME, null, 1);
        appContext = context.getApplicationContext();
    }

    private final Context appContext;

    public static synchronized FileReceiver getInstance(Context context) {
        // A cached helper is reused only while it holds the very same application context object
        // as the caller's.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new FileReceiver(context);
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            // close() shuts the open database, and clearing the slot keeps the next getInstance
            // from handing out the closed helper.
            instance.close();
            instance = null;
        }
    }

    public static void release() {
        releaseInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT _id is the id that addRecord returns and deleteRecords matches on;
        // received is stored as 0 or 1 because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT,"
                + " type INTEGER, size INTEGER, time INTEGER, received INTEGER, peer TEXT, package TEXT, thumb TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long addRecord(HistoryRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.name);
        values.put("path", record.path);
        values.put("type", record.type);
        values.put("size", record.size);
        values.put("time", record.time);
        values.put("received", record.received ? 1 : 0);
        values.put("peer", record.peerName);
        values.put("package", record.packageName);
        values.put("thumb", record.thumbPath);
        // insert returns the new row id, or -1 if the insert fails, and that value is kept on the
        // record so a later deleteRecords can find the row.
        record.id = getWritableDatabase().insert(TABLE, null, values);
        return record.id;
    }

    /** Newest first. */
    public synchronized List<HistoryRecord> getRecords() {
        List<HistoryRecord> records = new ArrayList<HistoryRecord>();
        // _id DESC breaks ties, so of two records with the same time the one inserted later comes
        // first.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                HistoryRecord r = new HistoryRecord();
                // getColumnIndexOrThrow throws if a column is missing instead of returning -1.
                r.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                r.name = c.getString(c.getColumnIndexOrThrow("name"));
                r.path = c.getString(c.getColumnIndexOrThrow("path"));
                r.type = c.getInt(c.getColumnIndexOrThrow("type"));
                r.size = c.getLong(c.getColumnIndexOrThrow("size"));
                r.time = c.getLong(c.getColumnIndexOrThrow("time"));
                // Any stored value other than 1 reads back as a sent file.
                r.received = c.getInt(c.getColumnIndexOrThrow("received")) == 1;
                r.peerName = c.getString(c.getColumnIndexOrThrow("peer"));
                r.packageName = c.getString(c.getColumnIndexOrThrow("package"));
                r.thumbPath = c.getString(c.getColumnIndexOrThrow("thumb"));
                records.add(r);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            c.close();
        }
        return records;
    }

    /** Drops the records; with deleteFiles, received files go from storage too (sent files stay). */
    public synchronized void deleteRecords(List<HistoryRecord> records, boolean deleteFiles) {
        SQLiteDatabase db = getWritableDatabase();
        for (HistoryRecord r : records) {
            // Each record is deleted by id in its own statement; an id that matches no row deletes
            // nothing.
            db.delete(TABLE, "_id = ?", new String[] {String.valueOf(r.id)});
            // A null path is skipped, so a File is never built from null.
            if (deleteFiles && r.received && r.path != null) {
                new File(r.path).delete();
            }
        }
    }
}
