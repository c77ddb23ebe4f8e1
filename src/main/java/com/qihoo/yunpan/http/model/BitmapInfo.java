package com.qihoo.yunpan.http.model;

import android.graphics.Bitmap;

/**
 * 下载的bitmap结构体
 *
 */
public class BitmapInfo {
	/**
	 * 管理下载的bitmap
	 */
	public Bitmap bt = null;
	
	/**
	 * 预览图 or 上传的文件
	 */
	public boolean preview = true;
}
