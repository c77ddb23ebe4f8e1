package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.db.NodeTableContract;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo.yunpan.phone.fragment.delete.PhotoStatus;

import java.io.File;
import java.util.List;

/**
 * Names the places of the cloud files in the local cache: a folder is kept under the cache
 * directory at its cloud path, e.g. the trail root, docs, sub gives "/docs/sub", and a file under
 * its folder's path.
 */
public class CacheNamer {
    private final PhoneAppState session;

    public CacheNamer(PhoneAppState session) {
        this.session = session;
    }

    /** The cloud path of a folder trail that starts at the root. */
    public static String buildName(List<FileNode> trail) {
        StringBuilder sb = new StringBuilder();
        for (FileNode node : trail) {
            if (!"0".equals(node.nid)) {
                sb.append('/').append(node.name);
            }
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    /** The folder a picker hands back, ending in "/" as the names joined to it expect ("/docs/"). */
    public static String joinPath(List<FileNode> trail) {
        String name = buildName(trail);
        return name.endsWith("/") ? name : name + "/";
    }

    /** The cloud path of the folder holding the first of nodes, "/" for the root. */
    public static String buildKey(List<FileNode> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        String dir = parentDir(pathOfNode(nodes.get(0)));
        return dir.length() > 1 ? dir.substring(0, dir.length() - 1) : dir;
    }

    public static String buildCacheKey(List<FileNode> nodes) {
        return buildKey(nodes);
    }

    public static String getCachePath(List<FileNode> nodes) {
        return buildKey(nodes);
    }

    /** Where the file of a cloud path lies in the cache, below the cache directory. */
    public static String getCachePath(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    /** The folder part of a path with its trailing "/", e.g. "/a/b.txt" gives "/a/". */
    public static String parentDir(String path) {
        if (path.endsWith("/") && path.length() > 1) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    private static String pathOfNode(FileNode node) {
        return TextUtils.isEmpty(node.remark) ? "/" + node.name : node.remark;
    }

    /** Where the node's file lies in the cache (findPhotoStatus). */
    public PhotoStatus find(FileNode node) {
        return findPhotoStatus(node);
    }

    public String pathOf(FileNode node) {
        return pathOfNode(node);
    }

    /** Where the node's file lies in the cache; path is null when no copy is there. */
    public PhotoStatus findPhotoStatus(FileNode node) {
        PhotoStatus status = new PhotoStatus();
        File file = new File(session.cacheDir, pathOfNode(node));
        if (file.exists()) {
            status.path = file.getAbsolutePath();
        }
        return status;
    }

    /**
     * The cached folder at path (e.g. "/favorites/"), followed from the root down by name, or null
     * when the cache does not hold it.
     */
    public FileNode findByPath(String path) {
        SQLiteDatabase db = session.manager.getReadableDb();
        FileNode node = null;
        String pid = FileNode.ROOT_NODE.nid;
        StringBuilder full = new StringBuilder("/");
        for (String name : path.split("/")) {
            if (name.length() == 0) {
                continue;
            }
            Cursor c = db.query(NodeTableContract.TABLE_NODES, null, NodeTableContract.COLUMN_PID + "=? AND "
                    + NodeTableContract.COLUMN_NAME + "=?", new String[]{pid, name}, null, null, null, "1");
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                node = CursorMapper.fromCursor(c, null, true);
            } finally {
                c.close();
            }
            node.remark = full.append(name).append('/').toString();
            pid = node.nid;
        }
        return node;
    }
}
