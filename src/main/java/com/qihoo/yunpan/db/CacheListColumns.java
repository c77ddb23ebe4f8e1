/*
 * Column names for the cachelist table in the per-account database. Each string matches a column
 * that CloudDbHelper.onCreate declares for that table, so renaming one here means changing that
 * create statement too.
 */
package com.qihoo.yunpan.db;

public interface CacheListColumns {
	public static final String COLUMN_ID = "_id";
	/**
	 * This is the same table name as the create statement in CloudDbHelper. GroupDbHelper also
	 * creates a cachelist table, but with a different set of columns.
	 */
	public static final String TABLE_NAME = "cachelist";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_FNAME = "fname";
	public static final String COLUMN_SIZE = "size";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_FMTIME = "fmtime";
	public static final String COLUMN_ISFILE = "isfile";
	public static final String COLUMN_THUMB = "thumb";
	public static final String COLUMN_PREVIEW = "preview";
	public static final String COLUMN_SCID = "scid";
	public static final String COLUMN_HASH = "hash";
	public static final String COLUMN_NID = "nid";
	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_S1 = "s1";
	public static final String COLUMN_S2 = "s2";
	public static final String COLUMN_DOWN_STATUS = "down_status";
	public static final String COLUMN_DOWN_TIME = "down_time";
	public static final String COLUMN_SELECTED_SAVE_PATH = "selected_save_path";
}
