/*
 * Names the cloud_history table and the provider URIs used on it. CONTENT_URI is the base, and
 * each other URI appends one action segment to it. The column names come from the implemented
 * CloudHistoryColumns interface, so users of this class read them as constants from here.
 */
package com.qihoo.yunpan.db.dao;

import android.net.Uri;

import com.qihoo.yunpan.db.CloudHistoryColumns;

/**
 * 云历史信息表
 * 
 */
public final class CloudHistoryContract implements CloudHistoryColumns {

	/** 云历史表名 */
	public static final String TABLE_NAME2 = "cloud_history";

	/** 云历史基础地址 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/cloudhistory");

	/**
	 * Removes chosen records, unlike CLEAR_ALL_URI, which by its segment targets the whole table.
	 */
	public static final Uri DELETE_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/cloudhistory/deletecloud");

	public static final Uri CLEAR_ALL_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/cloudhistory/clearallcloud");

	public static final Uri INSERT_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/cloudhistory/cloudhisinsert");

	/**
	 * Same base path as INSERT_URI; only the action segment decides between reading and writing.
	 */
	public static final Uri QUERY_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/cloudhistory/cloudhisquery");
	
	/**查询最大ctime*/
	public static final Uri QUERY_MAX_CTIME_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/cloudhistory/querymaxctime");
	
	public static final Uri DELETE_HISTORY_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/cloudhistory/cloudhisdelete");
	
	/**
	 * A separate insert path from INSERT_URI, for browsed files.
	 */
	public static final Uri INSERT_BROWSE_FILE_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/cloudhistory/insertbrowsefile");
}
