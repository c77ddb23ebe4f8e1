/*
 * Column names for group space records: total and used size, node count, version, create and
 * modify times, and level, alongside _id and gid.
 */
package com.qihoo.yunpan.db;

public interface GroupSpaceColumns {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GID = "gid";
    public static final String COLUMN_TOTAL_SIZE = "total_size";
    public static final String COLUMN_USED_SIZE = "used_size";
    public static final String COLUMN_COUNT_NODE = "count_node";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_CTIME = "ctime";
    public static final String COLUMN_MTIME = "mtime";
    public static final String COLUMN_LEVEL = "level";
}
