package com.qihoo.yunpan.core.manager.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.db.NodeTableContract;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.util.ArrayList;

/**
 * Keeps the local copy of the folders (see CursorMapper) in step with what the server has just
 * done to a node: created, deleted, renamed or moved it.
 */
public class NodeStore {
    private final PhoneAppState session;

    public NodeStore(PhoneAppState session) {
        this.session = session;
    }

    private SQLiteDatabase db() {
        return session.manager.getWritableDb();
    }

    /** Adds a new node to its folder's cached list, when that list is cached. */
    public void addNode(FileNode node) {
        String pid = node.parentId != null ? node.parentId : node.pid;
        if (pid == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(node.nid);
        if (!CursorMapper.loadByIds(ids, db()).isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(NodeTableContract.COLUMN_NAME, node.name);
        values.put(NodeTableContract.COLUMN_NID, node.nid);
        values.put(NodeTableContract.COLUMN_PID, pid);
        values.put(NodeTableContract.COLUMN_CREATE_TIME, node.createTime);
        values.put(NodeTableContract.COLUMN_MODIFY_TIME, node.modifyTime);
        values.put(NodeTableContract.COLUMN_COUNT_SIZE, String.valueOf(node.countSize));
        values.put(NodeTableContract.COLUMN_FILE_HASH, node.fileHash);
        values.put(NodeTableContract.COLUMN_VERSION, node.version);
        values.put(NodeTableContract.COLUMN_NV, String.valueOf(node.nv));
        values.put(NodeTableContract.COLUMN_TYPE, node.type);
        values.put(NodeTableContract.COLUMN_FILE_CATEGORY, node.fileCategory);
        values.put(NodeTableContract.COLUMN_UPDATE_KEY, CursorMapper.loadDirHash(pid, db()));
        db().insert(NodeTableContract.TABLE_NODES, null, values);
    }

    /** Drops the node and, for a folder, its cached list. */
    public void removeNode(FileNode node) {
        db().delete(NodeTableContract.TABLE_NODES, NodeTableContract.COLUMN_NID + "=?", new String[]{node.nid});
        CursorMapper.invalidate(node.nid, db());
    }

    public void renameNode(FileNode node, String newName) {
        ContentValues values = new ContentValues();
        values.put(NodeTableContract.COLUMN_NAME, newName);
        db().update(NodeTableContract.TABLE_NODES, values, NodeTableContract.COLUMN_NID + "=?", new String[]{node.nid});
    }

    /**
     * The node has left its folder: it leaves that folder's cached list, and its new folder's list
     * is read from the server the next time.
     */
    public void moveNode(FileNode node) {
        removeNode(node);
    }
}
