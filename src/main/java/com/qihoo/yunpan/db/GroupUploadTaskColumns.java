/*
 * Column names for the uploadtask table in the group database. Each string equals the one in
 * UploadTaskColumns, because GroupDbHelper and CloudDbHelper create uploadtask with the same
 * definition.
 */
package com.qihoo.yunpan.db;

public interface GroupUploadTaskColumns {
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
	 * A text column that defaults to '0', so it compares as a string rather than an integer flag.
	 */
	public static final String COLUMN_IS_CREATEDIR = "is_createdir";
	public static final String COLUMN_MINE_TYPE = "mine_type";
	public static final String COLUMN_THUMB = "thumb";
	public static final String COLUMN_PID= "pid";
	public static final String COLUMN_S1 = "s1";
	public static final String COLUMN_S2 = "s2";
	/**
	 * is_download is an integer defaulting to 0. compress_param is text defaulting to an empty
	 * string.
	 */
	public static final String COLUMN_IS_DOWNLOAD = "is_download";
	public static final String COLUMN_COMPRESS_PARAM = "compress_param";
	
}
