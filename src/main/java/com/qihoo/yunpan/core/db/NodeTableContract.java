/*
 * Names the node cache tables and their columns as constants for SQL and cursor code.
 * COLUMNS_SCHEMA lists every column name followed by its SQL type, so its length stays even and
 * each new column needs both a constant and a pair there. PROJECTION reads six of those fourteen
 * columns; a cursor from it has _id at index 0 and createtime at index 5.
 */
package com.qihoo.yunpan.core.db;

import android.provider.BaseColumns;

import com.qihoo.yunpan.core.util.ViewUtils;

public final class NodeTableContract {

    /**
     * The stored table name, suffix included; any change points every query at a different table.
     */
    public static final String TABLE_NODES = "nodes_v3";

    /**
     * 最近照片列表
     */
    public static final String TABLE_RECENT_PHOTOS = "nodes_recently_photos_v3";

    /**
     * 主键 
     */
    public static final String COLUMN_ID = BaseColumns._ID;

    /**
     * 文件名或目录名
     */
    public static final String COLUMN_NAME = "name";

    /**
     * 节点ID
     */
    public static final String COLUMN_NID = "nid";

    /**
     * 父节点ID
     */
    public static final String COLUMN_PID = "pid";

    /**
     * 创建时间
     */
    public static final String COLUMN_CREATE_TIME = "createtime";

    /**
     * 最近修改时间
     */
    public static final String COLUMN_MODIFY_TIME = "modifytime";

    /**
     * 上传时间
     */
    public static final String COLUMN_UPLOAD_TIME = "uploadtime";

    /**
     * Declared TEXT in COLUMNS_SCHEMA, so under SQLite's type affinity a stored number is kept as
     * text.
     */
    public static final String COLUMN_COUNT_SIZE = "countsize";

    /**
     * 文件哈希
     */
    public static final String COLUMN_FILE_HASH = "filehash";
    /**
     * Declared INTEGER in COLUMNS_SCHEMA, unlike the nv column below, which is TEXT.
     */
    public static final String COLUMN_VERSION = "version";

    /**
     * Node Version
     */
    public static final String COLUMN_NV = "nv";

    /**
     * 类型
     */
    public static final String COLUMN_TYPE = "type";

    /**
     * 文件分类
     */
    public static final String COLUMN_FILE_CATEGORY = "filecategory";

    /**
     * Last pair in COLUMNS_SCHEMA, declared TEXT, and left out of PROJECTION.
     */
    public static final String COLUMN_UPDATE_KEY = "update_key";

    /**
     * 列名与列类型成对排列
     */
    public static final String[] COLUMNS_SCHEMA = ViewUtils.arrayOf(
            COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT",
            COLUMN_NAME, "TEXT",
            COLUMN_NID, "TEXT",
            COLUMN_PID, "TEXT",
            COLUMN_CREATE_TIME, "INTEGER",
            COLUMN_MODIFY_TIME, "INTEGER",
            COLUMN_UPLOAD_TIME, "TEXT",
            COLUMN_COUNT_SIZE, "TEXT",
            COLUMN_FILE_HASH, "TEXT",
            COLUMN_VERSION, "INTEGER",
            COLUMN_NV, "TEXT",
            COLUMN_TYPE, "INTEGER",
            COLUMN_FILE_CATEGORY, "INTEGER",
            COLUMN_UPDATE_KEY, "TEXT"
    );

    /** The columns read to match a local file with a cached node: id, name, nid, size, category, time. */
    public static final String[] PROJECTION = {COLUMN_ID, COLUMN_NAME, COLUMN_NID, COLUMN_COUNT_SIZE,
            COLUMN_FILE_CATEGORY, COLUMN_CREATE_TIME};
}
