/*
 * Names the uploadlist table, its columns and a content URI. UploadListDao builds its raw SQL from
 * these names.
 */
package com.qihoo.yunpan.db.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UploadListContract implements BaseColumns
{
	public static final String TABLE_NAME   = "uploadlist";
	public static final String COLUMN_FULL_PATH = "fullpath";
	public static final String COLUMN_NAME  = "name";
	public static final String COLUMN_TIME  = "time";
	public static final String COLUMN_SIZE  = "size";
	
	public static final String COLUMN_VERSION  = "version";
	public static final String COLUMN_THUMB  = "thumb";
	public static final String COLUMN_NID  = "nid";
	public static final String COLUMN_PID  = "pid";
	/**
	 * The path uploadfiles differs from the table name uploadlist.
	 */
	public static final Uri    CONTENT_URI =  Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadfiles");

	/**
	 * Sort clause on the time column, newest first. UploadListDao writes the same order inline.
	 */
	public static final String ORDER_BY_TIME_DESC = "time desc";
}
