/*
 * Describes one on-device photo folder: bucket id and name, parent path, picture count,
 * orientation, thumbnail id and latest capture time, defaulting to empty, zero and -1.
 */
package com.qihoo.yunpan.db.dao.model;

/***
 * 手机中具体某个目录的相册信息
 * 
 */
public class PhotoAlbumGroup {

	public PhotoAlbumGroup() {

		orentation = 0;
		bucket_path = "";
		bucket_id = "";
		bucket_display_name = "";
		bucket_num = 0;
		thumbnail_id = -1;
		maxtime="";
	}

	/** 默认显示的缺省缩略图id */
	public int thumbnail_id;

	/** 手机中相册的唯一索引 */
	public String bucket_id;

	/** 相册显示名称 */
	public String bucket_display_name;

	/** 图片数量 */
	public int bucket_num;

	/** 父文件夹路径 */
	public String bucket_path;

	/** 方向信息 */
	public int orentation;


	/**
	 * 拍摄最大的时间
	 */
	
	public String maxtime;
}
