/*
 * Column names for the cloud_history table that CloudDbHelper creates.
 */
package com.qihoo.yunpan.db;

public interface CloudHistoryColumns {
	
	public static final String TABLE_NAME = "cloud_history";
	
	public static final String COLUMN_ID = "_id";
	/**
	 * A text id column, kept separate from the autoincrement row key _id.
	 */
	public static final String COLUMN_CLOUD_ID = "id";
	public static final String COLUMN_QID = "qid";
	public static final String COLUMN_ACTION = "action";
	public static final String COLUMN_FTYPE = "ftype";
	public static final String COLUMN_COUNT = "count";
	public static final String COLUMN_CTIME = "ctime";
	public static final String COLUMN_TARGET = "target";
	public static final String COLUMN_TERMINAL = "terminal";
	public static final String COLUMN_EXTRA = "extra";
}
