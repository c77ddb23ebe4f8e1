/*
 * Column names for the uploadtask table in the per-account database. The strings are identical to
 * GroupUploadTaskColumns, since both helpers share the table definition.
 */
package com.qihoo.yunpan.db;

public interface UploadTaskColumns {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TID = "tid";
	public static final String COLUMN_REMOTE_FILENAME = "remote_filename";
	public static final String COLUMN_LOCAL_FILENAME = "loacl_filename";
	public static final String COLUMN_HASH = "hash";
	public static final String COLUMN_SIZE = "size";
	public static final String COLUMN_COMPLETED_SIZE = "completed_size";
	public static final String COLUMN_PROGRESS = "progress";
	public static final String COLUMN_BLOCK_COUNT = "block_count";
	public static final String COLUMN_FINISH_BLOCK_COUNT = "finish_block_count";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_TIME = "time";
	/**
	 * Stored as text with default '0'. Comparisons against it use the string, not the number.
	 */
	public static final String COLUMN_IS_CREATEDIR = "is_createdir";
	public static final String COLUMN_MINE_TYPE = "mine_type";
	public static final String COLUMN_THUMB = "thumb";
	/**
	 * pid defaults to 0. thumb, mine_type, s1 and s2 default to empty strings.
	 */
	public static final String COLUMN_PID= "pid";
	public static final String COLUMN_S1 = "s1";
	public static final String COLUMN_S2 = "s2";
	public static final String COLUMN_IS_DOWNLOAD = "is_download";
	public static final String COLUMN_COMPRESS_PARAM = "compress_param";
	
}
