/*
 * Holds the name of the file-cache table and the content URIs that callers hand to a
 * ContentResolver to reach each file-cache operation of the uploadfile provider. Every URI is
 * CONTENT_URI with one more path segment. That last segment is the only thing that tells the
 * operations apart, so routing a call depends on matching it exactly. Because the class implements
 * BaseColumns, it also carries the standard _ID and _COUNT column names.
 */
package com.qihoo.yunpan.db.dao;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 文件缓存表
 */
public final class FileCacheContract implements BaseColumns {
	
	/**
	 * The table is named cachelist while the URIs use the path filecache, so neither name can be
	 * derived from the other and each has to be changed on its own.
	 */
	public static final String TABLE_NAME = "cachelist";
	
	/**
	 * Base URI. Each URI below is this string plus one segment, so changing the authority or the
	 * filecache path means changing every constant in the class.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache");
	
	/**
	 * The insert variants differ only in their final segment, for example insert versus
	 * insertbynid versus insertbynidup. Each segment has to stay distinct for a call to reach the
	 * intended operation.
	 */
	public static final Uri INSERT_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/insert");
	
	public static final Uri INSERT_BY_NID_NOT_COMPARE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/insertbynidnotcompare");
	
	public static final Uri INSERT_BY_RECURSION_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/insertbyrecursion");
	
	public static final Uri INSERT_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/insertbynid");
	
	public static final Uri INSERT_BY_NID_UP_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/insertbynidup");
	
	public static final Uri INSERT_BY_NID_IN_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/insertbynidin");
	
	public static final Uri SAVE_YUN_FILE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/saveyunfile");
	
	/**
	 * Two rename URIs exist, updatefilename and updatefilenamebynid. They are different strings,
	 * so they can be routed as separate operations.
	 */
	public static final Uri UPDATE_FILE_NAME_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/updatefilename");

	public static final Uri FIND_ALL_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/findallbynid");
	
	public static final Uri FIND_ALL_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/findall");
	
	public static final Uri GET_MOVE_SIZE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/getmovesize");
	
	public static final Uri SEARCH_DOWNLOAD_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/searchdownload");
	
	public static final Uri GET_PARENT_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/getparentnid");
	
	public static final Uri GET_YUN_FILE_BY_NIDS_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/getyunfilebynids");
	
	public static final Uri UPDATE_FILE_NAME_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/updatefilenamebynid");
	
	public static final Uri UPDATE_FILE_PATH_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/updatefilepath");
	
	public static final Uri UPDATE_FILE_PATH_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/updatefilepathbynid");
	
	public static final Uri GET_NICK_BY_NIDS_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/getnickbynids");
	
	/**
	 * The segments delete, deletebynid, deletebynids, deletepidbynid and deletebypath all start
	 * with delete. Matching by prefix would send any of them to the plain delete case, so segments
	 * must be compared whole.
	 */
	public static final Uri DELETE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/delete");
	
	public static final Uri DELETE_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/deletebynid");
	
	public static final Uri DELETE_BY_NIDS_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/deletebynids");
	
	public static final Uri DELETE_PID_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/deletepidbynid");
	
	public static final Uri FIND_ONE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/findone");
	
	public static final Uri REPLACE_YUN_LIST_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/replaceyunlist");
	
	public static final Uri UDSD_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/udsd");
	
	public static final Uri MOVE_DOWNLOAD_FILE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/movedownloadfile");
	
	public static final Uri UPDATE_DSOLD_TO_NEW_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/updatedsoldtonew");
	
	public static final Uri UPDATE_S1_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/updates1");
	
	public static final Uri CHANGE_DIR_DOWN_STATUS_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/changedirdownstatus");
	
	public static final Uri GET_TOTAL_COUNT_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/gettotalcount");
	
	public static final Uri UPDATE_PATH_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/updatepathbynid");
	
	public static final Uri DELETE_BY_PATH_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/filecache/deletebypath");

}
