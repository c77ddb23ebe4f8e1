/*
 * Names the two upload-task tables and the content URIs under the uploadtasks path that callers
 * pass to a ContentResolver. Their final segments name task operations such as utinsert, utquery,
 * utcommit and canceluploadtask. Only that last segment differs between URIs, so it alone selects
 * the operation. Column names come from UploadTaskColumns.
 */
package com.qihoo.yunpan.db.dao;

import android.net.Uri;

import com.qihoo.yunpan.db.UploadTaskColumns;

public final class UploadTaskContract implements UploadTaskColumns
{
	/**
	 * Two tables share this contract, uploadtask and uploadtaskblock. No URI path here names
	 * either table directly.
	 */
	public static final String UPLOAD_TASK_TABLE 		= "uploadtask";
	
	public static final String UPLOAD_TASK_BLOCK_TABLE 	= "uploadtaskblock";

	/**
	 * Base URI; every other constant appends one segment to it.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks");
	
	/**
	 * Some segments carry a ut prefix (utinsert, utquery, utupdate, utcommit) and others do not. A
	 * matcher sees the exact spelling of the segment, not the constant name.
	 */
	public static final Uri INSERT_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/utinsert");
	
	public static final Uri REMOVE_REPEAT_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/removerepeatuploadtask");
	
	public static final Uri QUERY_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/utquery");
	
	public static final Uri GET_ERROR_NUM_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/geterrornum");
	
	public static final Uri GET_AUTO_TASK_NUM_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/getautotasknum");
	
	public static final Uri UPDATE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/utupdate");
	
	/**
	 * utupdate is a prefix of both utupdatestatus and utupdateallstatus, so segments must be
	 * compared whole.
	 */
	public static final Uri UPDATE_STATUS_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/utupdatestatus");
	
	public static final Uri UPDATE_AUTO_STATUS_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/updateautostatus");
	
	public static final Uri UPDATE_ALL_STATUS_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/utupdateallstatus");
	
	public static final Uri UPDATE_ONLY_WIFI_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/updateonlywifi");
	
	public static final Uri QUERY_BLOCK_INFO_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/queryblockinfo");
	
	public static final Uri COMMIT_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/utcommit");
	
	public static final Uri COMMIT_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/commitbynid");
	
	/**
	 * canceluploadtask is a prefix of canceluploadtaskbylist, so the same whole-segment comparison
	 * applies.
	 */
	public static final Uri CANCEL_BY_LIST_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/canceluploadtaskbylist");
	
	public static final Uri CANCEL_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/canceluploadtask");
	
	public static final Uri CANCEL_AUTO_UPLOAD_BY_PATH_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/cancelautouploadbypath");
	
	public static final Uri CANCEL_AUTO_UPLOAD_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/cancelautoupload");
	
	/**
	 * The segment here is spelled updatedowloadinfobynid, which differs from the constant name. A
	 * matcher has to use this exact string.
	 */
	public static final Uri UPDATE_DOWNLOAD_INFO_BY_NID_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/updatedowloadinfobynid");
	
	public static final Uri GET_AUTO_PHOTO_TASK_STATUS_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/getautophototaskstatus");
	
	public static final Uri GET_UPLOAD_TASK_NUM_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/getuploadtasknum");
	
	public static final Uri GET_DOWNLOADING_TASK_NUM_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/getdownloadingtasknum");
	
	public static final Uri GET_ALL_TASK_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/getalltask");
	
	public static final Uri DELETE_BY_LOCAL_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/uploadtasks/delbylocal");
}
