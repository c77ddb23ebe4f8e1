package com.qihoo.yunpan.db.dao;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 下载文件信息表
 * 
 */
public final class DownloadFileContract implements BaseColumns {

	/** 下载文件信息表名 **/
	public static final String TABLE_NAME = "uploadtaskblock";

	/** 插入下载文件信息数据 */
	public static final Uri INSERT_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/downfileinsert");

	/** 查询下载文件信息数据 */
	public static final Uri QUERY_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/downfilequery");

	/** 查询文件是否已取消 */
	public static final Uri CANCEL_BY_LIST_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/cancelbylist");

	/** 查询具有相同hash的文件信息 */
	public static final Uri QUERY_HASH_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/queryhash");

	/** 更新下载进度信息数据 */
	public static final Uri UPDATE_BLOCK_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/updateblock");

	/** 查找文件夹下载状态 */
	public static final Uri SEARCH_DIR_STATUS_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/searchdirdownstatus");

	/** 更新云盘主页面文件下载状态 */
	public static final Uri UDFS_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/udfs");

	/** 删除文件为已下载文件 */
	public static final Uri DELETE_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/dfdelete");

	/** 根据nid数组删除下载信息 */
	public static final Uri DELETE_BY_NIDS_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/dfdeletebynids");

	/** 根据nid查询下载信息小项 */
	public static final Uri QUERY_BY_NID_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/querybynid");

	/** 更新文件下载信息数据表的下载状态为文件路径 */
	public static final Uri UPDATE_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/dfupdate");

	/** 根据NID更新文件下载信息数据表的下载状态为文件路径 */
	public static final Uri UPDATE_BY_NID_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/dfupdatebynid");

	/** 更新文件下载信息数据表的下载状态为文件路径 */
	public static final Uri UPDATE_FOR_MOVE_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/updateformove");

	/** 根据NID更新文件下载信息数据表的下载状态为文件路径 */
	public static final Uri UPDATE_FOR_MOVE_BY_NID_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/updateformovebynid");

	/** 取消下载文件 */
	public static final Uri CANCEL_DOWNLOAD_TASK_BY_LIST_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadfile/canceldownloadtaskbylist");
}
