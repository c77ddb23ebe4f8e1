package com.qihoo.yunpan.db.dao.model;

/***
 * 文件压缩信息类
 * 
 */
public class CompressFileInfo {

	/** 文件类型 */
	public CompressType type=CompressType.IMAGE;
	/**
	 * 宽度
	 */
	public int width=-1;
	/**
	 * 高度
	 */
	public int height=-1;
	/**
	 * 压缩质量
	 */
	public int quality=80;

	/**
	 * This has no initializer, so it starts at 0, unlike width and height (-1).
	 */
	public int level;
	
	/**
	 * 
	 * 文件类型
	 * 
	 */
	public enum CompressType {

		/** 图片 */
		IMAGE
	};

}
