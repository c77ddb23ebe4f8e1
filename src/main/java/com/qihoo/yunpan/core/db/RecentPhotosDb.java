package com.qihoo.yunpan.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.List;

/**
 * The newest pictures of the drive (table nodes_recently_photos_v3), shown by day in the album
 * tab. Rows are kept newest first.
 */
public final class RecentPhotosDb {
    private static final String TABLE = NodeTableContract.TABLE_RECENT_PHOTOS;

    private RecentPhotosDb() {
    }

    public static void init(SQLiteDatabase db) {
        CursorMapper.createTable(db, TABLE);
    }

    /** Before the first page is read again: drops the kept pictures. */
    public static void prepare(SQLiteDatabase db, String start, String count) {
        init(db);
        if (start == null || "0".equals(start) || start.length() == 0) {
            db.delete(TABLE, null, null);
        }
    }

    public static void saveAll(List<FileNode> nodes, SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (FileNode node : nodes) {
                db.delete(TABLE, NodeTableContract.COLUMN_NID + "=?", new String[]{node.nid});
                db.insert(TABLE, null, CursorMapper.toValues(node, node.parentId));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Column 8 holds the modification time in seconds, by which the pictures are grouped into days. */
    private static final String[] GROUP_COLUMNS = {NodeTableContract.COLUMN_ID, NodeTableContract.COLUMN_NAME,
            NodeTableContract.COLUMN_NID, NodeTableContract.COLUMN_PID, NodeTableContract.COLUMN_CREATE_TIME,
            NodeTableContract.COLUMN_COUNT_SIZE, NodeTableContract.COLUMN_FILE_HASH, NodeTableContract.COLUMN_FILE_CATEGORY,
            NodeTableContract.COLUMN_MODIFY_TIME, NodeTableContract.COLUMN_NV, NodeTableContract.COLUMN_TYPE,
            NodeTableContract.COLUMN_VERSION, NodeTableContract.COLUMN_UPLOAD_TIME, NodeTableContract.COLUMN_UPDATE_KEY};

    /** The kept pictures, newest first. */
    public static Cursor queryGroups(SQLiteDatabase db) {
        init(db);
        return db.query(TABLE, GROUP_COLUMNS, null, null, null, null, NodeTableContract.COLUMN_MODIFY_TIME + " DESC");
    }
}
