/*
 * Defines the content URIs and column names for backed-up media records served by the upload file
 * provider. Every URI is the backupfiles base path plus a final action segment naming the query or
 * write wanted. Several column constants reuse MediaStore image and file column names, so cursors
 * from this table can be read with the same keys as media store cursors. Implementing BaseColumns
 * brings in the standard _ID and _COUNT names.
 */
package com.qihoo.yunpan.db.dao;

import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * 已备份信息表字段
 * 
 */
public final class BackupFileColumns implements BaseColumns {
	/** 备份照片媒体库地址 */
	public static final Uri BACKUP_FILES_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles");

	/** 获取具体未备份 */
	public static final Uri NOT_BACKUP_BY_BUCKET_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/getnotbackupbybucketid");

	/** 根据条件查询表的内容 */
	public static final Uri SELECT_BY_COLUMN_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/selectbycolumnname");

	/** 获取具体已备份 */
	public static final Uri ALREADY_BACKUP_BY_BUCKET_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/getalreadybackupbybucketid");

	/** 获取所有未备份视频 */
	public static final Uri VIDEO_NOT_BACKUP_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/getvideonotbackup");

	/** 获取所有已备份视频 */
	public static final Uri VIDEO_ALREADY_BACKUP_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/getvideoalreadybackup");

	/** 获取所有备份视频 */
	public static final Uri VIDEO_BACKUP_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/getvideobackup");

	/** 根据文件夹获取照片备份 */
	public static final Uri PHOTO_BACKUP_BY_BUCKET_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/getphotobackupbybucketid");

	/** 获取自动备份的每个文件夹信息 */
	public static final Uri AUTO_PHOTO_BACKUP_INFO_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/getautophotobackupinfo");

	/** 插入即时数据的图片 */
	public static final Uri INSERT_PHOTO_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/insertphoto");

	/**
	 * Like the other action URIs, only the last path segment differs, so the provider tells this
	 * request apart by that segment.
	 */
	public static final Uri LAST_BACKUP_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/getlastbackup");
	
	/**
	 * Shares the backupfiles prefix with every other URI here; the gettodaybackup segment alone
	 * selects this request.
	 */
	public static final Uri TODAY_BACKUP_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/backupfiles/gettodaybackup");

	/** 所属镜像ID */
	public static final String COLUMN_NID = "nid";
	/** 备份时间 */
	public static final String COLUMN_BACKUP_TIME = "backuptime";
	/** 备份文件名 */
	public static final String COLUMN_BACKUP_FILE = "backupfile";
	
	/** 备份类型 */
	public static final String COLUMN_TYPE = "type";
	
	/** 备份操作类型及状态 */
	public static final String COLUMN_OPERATE_TYPES = "operate_types";
	
	/**
	 * Kept as a separate column from operate_types, whose own comment says it carries both the
	 * operation type and its state.
	 */
	public static final String COLUMN_STATUS = "status";
	
	/** PID */
	public static final String COLUMN_PID = "pid";

	/** 照片文件路径列 */
	public static final String COLUMN_DATA = MediaStore.Images.ImageColumns.DATA;

	/** 照片大小列 */
	public static final String COLUMN_SIZE = MediaStore.Images.ImageColumns.SIZE;

	/** 标题列 */
	public static final String COLUMN_DISPLAY_NAME = MediaStore.Images.ImageColumns.DISPLAY_NAME;

	/** 存放照片文件夹名称列 */
	public static final String COLUMN_BUCKET_DISPLAY_NAME = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;

	/** 存放照片文件夹ID列 */
	public static final String COLUMN_BUCKET_ID = MediaStore.Images.ImageColumns.BUCKET_ID;

	/** 修改日期列 */
	public static final String COLUMN_DATE_MODIFIED = MediaStore.Files.FileColumns.DATE_MODIFIED;

	/** 照片添加日期列 */
	public static final String COLUMN_DATE_ADDED = MediaStore.Files.FileColumns.DATE_ADDED;

	/** 照片拍摄日期列 */
	public static final String COLUMN_DATE_TAKEN = MediaStore.Images.ImageColumns.DATE_TAKEN;

	/** 按时间降序排列 */
	public static final String SORT_TIME_DESC = "time desc";
}
