package com.qihoo.yunpan.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.api.BeanParser;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The local copy of the cloud folders (table nodes_v3, one row a node, children found by pid).
 * Every child row keeps the update_key the server sent with its folder's list, so the folder's
 * key is read back from its children.
 */
public final class CursorMapper {
    private static final String TABLE = NodeTableContract.TABLE_NODES;

    private CursorMapper() {
    }

    /** Creates the node tables when they are missing. */
    public static void init(SQLiteDatabase db) {
        createTable(db, TABLE);
    }

    static void createTable(SQLiteDatabase db, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        String[] schema = NodeTableContract.COLUMNS_SCHEMA;
        for (int i = 0; i < schema.length; i += 2) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(schema[i]).append(' ').append(schema[i + 1]);
        }
        db.execSQL(sql.append(')').toString());
    }

    static ContentValues toValues(FileNode node, String pid) {
        ContentValues values = new ContentValues();
        values.put(NodeTableContract.COLUMN_NAME, node.name);
        values.put(NodeTableContract.COLUMN_NID, node.nid);
        values.put(NodeTableContract.COLUMN_PID, pid);
        values.put(NodeTableContract.COLUMN_CREATE_TIME, node.createTime);
        values.put(NodeTableContract.COLUMN_MODIFY_TIME, node.modifyTime);
        values.put(NodeTableContract.COLUMN_UPLOAD_TIME, String.valueOf(node.uploadTime));
        values.put(NodeTableContract.COLUMN_COUNT_SIZE, String.valueOf(node.countSize));
        values.put(NodeTableContract.COLUMN_FILE_HASH, node.fileHash);
        values.put(NodeTableContract.COLUMN_VERSION, node.version);
        values.put(NodeTableContract.COLUMN_NV, String.valueOf(node.nv));
        values.put(NodeTableContract.COLUMN_TYPE, node.type);
        values.put(NodeTableContract.COLUMN_FILE_CATEGORY, node.fileCategory);
        values.put(NodeTableContract.COLUMN_UPDATE_KEY, node.updateKey == null ? "" : node.updateKey);
        return values;
    }

    private static long parseLong(String text) {
        try {
            return text == null ? 0L : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The node of the cursor's current row, written into node, or into a new one when node is
     * null. Columns the cursor lacks leave their fields as they are.
     */
    public static FileNode fromCursor(Cursor c, FileNode node, boolean withKey) {
        if (node == null) {
            node = new FileNode();
        }
        int i;
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_ID)) >= 0) node.fileId = c.getLong(i);
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_NAME)) >= 0) node.name = c.getString(i);
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_NID)) >= 0) node.nid = c.getString(i);
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_PID)) >= 0) {
            node.parentId = c.getString(i);
            node.pid = node.parentId;
        }
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_CREATE_TIME)) >= 0) node.createTime = c.getLong(i);
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_MODIFY_TIME)) >= 0) node.modifyTime = c.getLong(i);
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_UPLOAD_TIME)) >= 0) node.uploadTime = parseLong(c.getString(i));
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_COUNT_SIZE)) >= 0) node.countSize = parseLong(c.getString(i));
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_FILE_HASH)) >= 0) node.fileHash = c.getString(i);
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_VERSION)) >= 0) node.version = c.getLong(i);
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_NV)) >= 0) node.nv = parseLong(c.getString(i));
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_TYPE)) >= 0) node.type = c.getLong(i);
        if ((i = c.getColumnIndex(NodeTableContract.COLUMN_FILE_CATEGORY)) >= 0) node.fileCategory = c.getInt(i);
        if (withKey && (i = c.getColumnIndex(NodeTableContract.COLUMN_UPDATE_KEY)) >= 0) node.updateKey = c.getString(i);
        return node;
    }

    public static FileNode mapFromCursor(Cursor c, FileNode node, boolean withKey) {
        return fromCursor(c, node, withKey);
    }

    public static FileNode mapCursor(Cursor c, FileNode node, boolean withKey) {
        return fromCursor(c, node, withKey);
    }

    public static FileNode toFileNode(Cursor c, FileNode node, boolean withKey) {
        return fromCursor(c, node, withKey);
    }

    private static ArrayList<FileNode> readAll(Cursor c) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        try {
            while (c.moveToNext()) {
                nodes.add(fromCursor(c, null, true));
            }
        } finally {
            c.close();
        }
        return nodes;
    }

    /** The cached children of parent, each with its full path in remark. */
    public static ArrayList<FileNode> loadChildren(FileNode parent, SQLiteDatabase db) {
        ArrayList<FileNode> nodes = readAll(db.query(TABLE, null, NodeTableContract.COLUMN_PID + "=?",
                new String[]{parent.nid}, null, null, NodeTableContract.COLUMN_ID));
        for (FileNode node : nodes) {
            node.remark = BeanParser.buildPath(parent, node.name);
        }
        return nodes;
    }

    /** Replaces the cached children of the folder pid with nodes. */
    public static void saveChildren(String pid, List<FileNode> nodes, SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.delete(TABLE, NodeTableContract.COLUMN_PID + "=?", new String[]{pid});
            for (FileNode node : nodes) {
                db.insert(TABLE, null, toValues(node, pid));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The update_key of the cached list of the folder nid, "" when none is cached. */
    public static String loadDirHash(String nid, SQLiteDatabase db) {
        Cursor c = db.query(TABLE, new String[]{NodeTableContract.COLUMN_UPDATE_KEY}, NodeTableContract.COLUMN_PID + "=?",
                new String[]{nid}, null, null, null, "1");
        try {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /** Drops the cached list of the folder nid, so that the next load asks the server. */
    public static void invalidate(String nid, SQLiteDatabase db) {
        db.delete(TABLE, NodeTableContract.COLUMN_PID + "=?", new String[]{nid});
    }

    /** Fills node from its cached row, when it has one. */
    public static void fillNode(String nid, SQLiteDatabase db, FileNode node) {
        Cursor c = db.query(TABLE, null, NodeTableContract.COLUMN_NID + "=?", new String[]{nid}, null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                fromCursor(c, node, true);
            }
        } finally {
            c.close();
        }
    }

    public static ArrayList<FileNode> loadByIds(List<String> nids, SQLiteDatabase db) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        for (String nid : nids) {
            Cursor c = db.query(TABLE, null, NodeTableContract.COLUMN_NID + "=?", new String[]{nid}, null, null, null, "1");
            try {
                if (c.moveToFirst()) {
                    nodes.add(fromCursor(c, null, true));
                }
            } finally {
                c.close();
            }
        }
        return nodes;
    }

    /** Cached files, newest (highest nv) first: at most count of them from offset start. */
    public static ArrayList<FileNode> loadRecent(SQLiteDatabase db, int start, int count) {
        return readAll(db.query(TABLE, null, NodeTableContract.COLUMN_TYPE + "=0", null, null, null,
                "CAST(" + NodeTableContract.COLUMN_NV + " AS INTEGER) DESC", start + "," + count));
    }

    /** Names and sizes of the cached children of the folder nid. */
    public static Cursor queryChildNames(String nid, SQLiteDatabase db) {
        return db.query(TABLE, new String[]{NodeTableContract.COLUMN_NAME, "CAST(" + NodeTableContract.COLUMN_COUNT_SIZE + " AS INTEGER)"},
                NodeTableContract.COLUMN_PID + "=?", new String[]{nid}, null, null, null);
    }

    /**
     * The cached files of the folder parent whose file category is one of categories (any category
     * when categories is null), newest first. Column 1 is the name, 4 the nid, 5 the file category
     * (1 for a picture, which the gallery's FilteredCursor reads), 6 and 8 the modify time in
     * seconds and 9 the size; every column keeps its own name.
     */
    public static Cursor query(FileNode parent, SQLiteDatabase db, int[] categories) {
        StringBuilder where = new StringBuilder(NodeTableContract.COLUMN_PID + "=? AND " + NodeTableContract.COLUMN_TYPE + "=0");
        ArrayList<String> args = new ArrayList<String>();
        args.add(parent.nid);
        if (categories != null) {
            where.append(" AND ").append(NodeTableContract.COLUMN_FILE_CATEGORY).append(" IN (");
            for (int i = 0; i < categories.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(categories[i]));
            }
            where.append(')');
        }
        String[] columns = {NodeTableContract.COLUMN_ID, NodeTableContract.COLUMN_NAME, NodeTableContract.COLUMN_PID,
                NodeTableContract.COLUMN_TYPE, NodeTableContract.COLUMN_NID, NodeTableContract.COLUMN_FILE_CATEGORY,
                NodeTableContract.COLUMN_MODIFY_TIME, NodeTableContract.COLUMN_CREATE_TIME,
                NodeTableContract.COLUMN_MODIFY_TIME + " AS group_time", NodeTableContract.COLUMN_COUNT_SIZE,
                NodeTableContract.COLUMN_VERSION, NodeTableContract.COLUMN_NV, NodeTableContract.COLUMN_FILE_HASH,
                NodeTableContract.COLUMN_UPDATE_KEY, NodeTableContract.COLUMN_UPLOAD_TIME};
        return db.query(TABLE, columns, where.toString(), args.toArray(new String[args.size()]), null, null,
                NodeTableContract.COLUMN_MODIFY_TIME + " DESC");
    }
}
