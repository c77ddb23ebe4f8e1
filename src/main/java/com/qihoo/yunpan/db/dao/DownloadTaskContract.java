package com.qihoo.yunpan.db.dao;

import android.net.Uri;

import com.qihoo.yunpan.db.UploadBlockColumns;

/**
 * 下载任务信息表
 * 
 */
public final class DownloadTaskContract implements UploadBlockColumns {

	/** 下载文件信息表名，与下载文件信息表表名相同，文件下载任务结构一样 **/
	public static final String TABLE_NAME = "uploadtaskblock";

	/** 查询列表数据 **/
	public static final Uri QUERY_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadtask/downquery");

	/** 更新所有状态 **/
	public static final Uri UPDATE_ALL_STATUS_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadtask/updateallstatus");

	/** 更新选中状态 **/
	public static final Uri UPDATE_STATUS_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadtask/updatestatus");

	/** 获取数量 **/
	public static final Uri GET_NUM_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadtask/getnum");

	/** 查询正在下载队列数据 **/
	public static final Uri QUERY_DOWN_BLOCK_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadtask/querydownblock");

	/** 更新下载任务 **/
	public static final Uri UPDATE_URI = Uri
			.parse("content://com.qihoo.yunpan.provider.uploadfile/downloadtask/dtupdate");

}
