/*
 * Column names for the cachelist table that GroupDbHelper creates in the group database. There is
 * no TABLE_NAME constant here. The table shares its name with the per-account cachelist, whose
 * columns are in CacheListColumns. Any new constant here also needs a matching column in
 * GroupDbHelper.onCreate.
 */
package com.qihoo.yunpan.db;

public interface GroupCacheListColumns {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_FNAME = "fname";
	/**
	 * Declared integer with default 0. The per-account cachelist has no such column.
	 */
	public static final String COLUMN_DIR_VERSION = "dir_version";
	public static final String COLUMN_GCID = "gcid";
	public static final String COLUMN_QID = "qid";
	public static final String COLUMN_GID = "gid";
	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_NID = "nid";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_S1 = "s1";
	public static final String COLUMN_S2 = "s2";
	public static final String COLUMN_DOWN_STATUS = "down_status";
	public static final String COLUMN_DOWN_TIME = "down_time";
	public static final String COLUMN_SELECTED_SAVE_PATH = "selected_save_path";
	public static final String COLUMN_THUMB = "thumb";
	public static final String COLUMN_PREVIEW = "preview";
	/**
	 * Declared long default 0 in the group table, as are create_time and modify_time. In the
	 * per-account cachelist, size is varchar(20).
	 */
	public static final String COLUMN_SIZE = "size";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_CREATE_TIME = "create_time";
	public static final String COLUMN_MODIFY_TIME = "modify_time";
	public static final String COLUMN_ATTRIBUTE = "attribute";
	public static final String COLUMN_FILE_HASH = "file_hash";
	public static final String COLUMN_VERSION = "version";
	/**
	 * Unlike create_time and modify_time, mtime is a text column with no default.
	 */
	public static final String COLUMN_MTIME = "mtime";
	public static final String COLUMN_SCID = "scid";
	public static final String COLUMN_FILE_CATEGORY = "file_category";
	public static final String COLUMN_USER_NAME = "user_name";
	/**
	 * download_count and dump_count are declared varchar, so counts come back as strings.
	 */
	public static final String COLUMN_DOWNLOAD_COUNT = "download_count";
	public static final String COLUMN_DUMP_COUNT = "dump_count";
	public static final String COLUMN_REMARK = "remark";
	
}
