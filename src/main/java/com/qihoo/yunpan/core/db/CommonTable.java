/*
 * Caches the album tab's lists in one SQLite table whose name the caller supplies, and tells the
 * lists apart by the type column. Every method runs create first, so any call order works. Albums
 * are spread over their own columns. File nodes are stored as a JSON string in data and rebuilt
 * with BeanParser.parseFileInfo when they are loaded.
 */
package com.qihoo.yunpan.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.api.BeanParser;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A cache of lists shown by the album tab, one row an item, by list type: the albums (type
 * "album"; columns 2 to 6 hold id, name, cover, photo count and creation time) and the files of a
 * category (the node kept as the server's JSON in column data).
 */
public class CommonTable {
    private static final String TYPE_ALBUM = "album";
    private final String table;

    public CommonTable(String table) {
        this.table = table;
    }

    /**
     * IF NOT EXISTS lets every method call this first at little cost; a table that already exists
     * keeps its old columns, since nothing here alters it.
     */
    static void create(String table, SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, "
                + "item_key TEXT, name TEXT, path TEXT, count INTEGER, time TEXT, data TEXT)");
    }

    /** The cached albums. */
    public Cursor query(SQLiteDatabase db) {
        create(table, db);
        // Rows come back in insertion order (_id); the caller owns the cursor and must close it.
        return db.query(table, null, "type=?", new String[]{TYPE_ALBUM}, null, null, "_id");
    }

    /**
     * Only appends rows; nothing here removes album rows written earlier, and each insert runs as
     * its own statement.
     */
    public void insertAlbums(ArrayList<AlbumBean> albums, SQLiteDatabase db) {
        create(table, db);
        for (AlbumBean album : albums) {
            ContentValues values = new ContentValues();
            values.put("type", TYPE_ALBUM);
            values.put("item_key", album.nid);
            values.put("name", album.name);
            values.put("path", album.thumb);
            values.put("count", album.picCount);
            values.put("time", album.createTime);
            db.insert(table, null, values);
        }
    }

    public void insertNodes(ArrayList<FileNode> nodes, String type, SQLiteDatabase db) {
        create(table, db);
        for (FileNode node : nodes) {
            try {
                JSONObject json = new JSONObject();
                json.put("nid", node.nid);
                json.put("pid", node.parentId);
                // The JSON name prefers remark over name, while the name column below keeps
                // node.name.
                json.put("name", node.remark != null ? node.remark : node.name);
                json.put("type", node.type);
                json.put("count_size", node.countSize);
                json.put("create_time", node.createTime);
                json.put("modify_time", node.modifyTime);
                json.put("file_hash", node.fileHash);
                json.put("ver", node.version);
                json.put("file_category", node.fileCategory);
                json.put("nv", node.nv);
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("item_key", node.nid);
                values.put("name", node.name);
                // time holds modifyTime as text, so 1400000000 is stored as "1400000000".
                values.put("time", String.valueOf(node.modifyTime));
                values.put("data", json.toString());
                db.insert(table, null, values);
            } catch (JSONException e) {
                // Wrapping the JSONException as ApiException stops the loop, and the nodes already
                // inserted stay in the table.
                throw new ApiException(e);
            }
        }
    }

    public ArrayList<FileNode> loadByType(String type, SQLiteDatabase db) {
        create(table, db);
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        Cursor c = db.query(table, new String[]{"data"}, "type=?", new String[]{type}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                // Each row's data is the JSON that insertNodes wrote, so parseFileInfo sees the
                // same keys; one malformed row aborts the whole load with ApiException.
                nodes.add(BeanParser.parseFileInfo(new JSONObject(c.getString(0))));
            }
        } catch (JSONException e) {
            throw new ApiException(e);
        } finally {
            // The cursor is closed in finally, even when parsing throws.
            c.close();
        }
        return nodes;
    }
}
