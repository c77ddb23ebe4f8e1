/*
 * Mutable record of one download task: ids, names, size, hash, version, progress and the chosen
 * save folder, from which the two path methods build a local file path. The int state constants 0
 * to 5 are consecutive, while SUCCESS is 200, set apart from them.
 */
package com.qihoo.yunpan.db.dao.model;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;

import java.io.File;

/***
 * 下载任务列表信息
 * 
 */
public class DownloadTaskInfo {
	
	/**
	 * 普通
	 */
	public static final int NORMAL = 0;
	/**
	 * 等待
	 */
	public static final int PREDOWNLOAD = 1;
	
	/**
	 * 下载中
	 */
	public final static int DOWNLOADING = 2;
	
	/**
	 * 下载完成
	 */
	public static final int DOWNLOADED = 3;

	/**
	 * 下载暂停
	 */
	public static final int PAUSE = 4;

	/**
	 * 下载失败
	 */
	public static final int ERROR = 5;
	
	/**
	 * 下载成功
	 */
	public static final int SUCCESS = 200;
	
	/** type值*/
	public int type;
	/**GID*/
	public String gid = "";
	
	/**名称*/
	public String name = "";
	
	/**GCID */
	public String gcid = "";
	
	/**时间*/
	public long modify_time;
	
	/**大小*/
	public long size;
	
	/**缺省图*/
	public String thumb;
	
	/**操作类型*/
	public HistoryOperateType operateType = HistoryOperateType.TYPE_COMMONDOWNLOAD;
	
	/**
	 * 状态
	 */
	public int status;
	
	/**
	 * 目标文件名
	 */
	public String remoteFileName;
	
	/**
	 * 本地文件名
	 */
	public String localFileName;

	/**
	 * HASH，用来判断文件一致性
	 */
	public String hash;

	/**
	 * 版本号
	 */
	public int version;
	
	/** 下载进度 */
	public int progress = 0;
	
	public String selected_save_path = "";
	
	/**父id：*/
	public String pid = "";
	
	/**网盘文件id*/
	public String nid = "";
	
	/**
	 * Joins save folder, the configured separator and remoteFileName without checks; a null field
	 * is appended as the text "null". E.g. folder "/sd/d" and name "a.txt" give "/sd/d" +
	 * separator + "a.txt".
	 */
	public String getLocalPath(){
		StringBuffer localPath = new StringBuffer("");
		localPath.append(selected_save_path);
		localPath.append(AppConfig.getPathSeparator());
		localPath.append(remoteFileName);
		return localPath.toString();
		
	}
	
	/**
	 * Like getLocalPath but inserts File.separator and gid before remoteFileName, with nothing
	 * between gid and name, so gid "g1" and name "a.txt" end in "/g1a.txt".
	 */
	public String getGLocalPath(){
		StringBuffer localPath = new StringBuffer("");
		localPath.append(selected_save_path);
		localPath.append(AppConfig.getPathSeparator());
		localPath.append(File.separator).append(gid);
		localPath.append(remoteFileName);
		return localPath.toString();
		
	}
}
