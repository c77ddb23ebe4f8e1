/*
 * Mutable record of one upload task: full local path, remote and local names, parent id, operation
 * type, status, size, hash, version, progress and optional compression settings. Status constants
 * 0 to 5 cover ready, Wi-Fi only, paused and three failure kinds, with 200 for success.
 */
package com.qihoo.yunpan.db.dao.model;

import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;

/***
 * 上传任务列表信息
 * 
 */
public class UploadTaskInfo {

	/**
	 * Defaults to the common-upload type with empty path, name and parent id; compress stays null,
	 * so no compression settings are attached.
	 */
	public UploadTaskInfo()
	{	
		progress = 0;
		fullpath = "";
		name = "";
		pid = "";
		uploadType = HistoryOperateType.TYPE_COMMONUPLOAD;
	}
	
	/**
	 * 准备上传
	 */
	public static final int READY = 0;
	/**
	 * wifi下才能完成上传
	 */
	public static final int ONLY_WIFI = 1;
	/**
	 * 上传暂停
	 */
	public static final int PAUSE = 2;
	/**
	 * 上传失败
	 */
	public static final int ERROR = 3;
	/**
	 * 空间不足错误
	 */
	public static final int NOSPACE_ERROR = 4;
	/**
	 * 超出上传文件大小限制错误
	 */
	public static final int UPLOAD_LIMIT_ERROR = 5;
	/**
	 * 上传成功
	 */
	public static final int SUCCESS = 200;
	/**
	 * 文件全路径名，展示、上传使用
	 */
	public String fullpath;
	
	/**
	 * 名称
	 */
	public String name;
	
	/**父id：*/
	public String pid;
	
	/**上传文件类型*/
	public HistoryOperateType uploadType;
	/**
	 * 状态
	 */
	public int status;
	/**
	 * 大小
	 */
	public long size;
	
	/**
	 * 目标文件名
	 */
	public String remoteFileName;
	
	/**
	 * 本地文件名
	 */
	public String localFileName;

	/**
	 * 建立时间
	 */
	public String time;

	/**
	 * HASH，用来判断文件一致性
	 */
	public String hash;

	/**
	 * 版本号
	 */
	public int version;
	/** 上传进度 */
	public int progress;
	/**
	 * 缩略图名称，用来记录有缩略图的上传任务
	 */
	public String thumb;
	
	/***
	 * 文件压缩信息
	 */
	public CompressFileInfo compress;
}
