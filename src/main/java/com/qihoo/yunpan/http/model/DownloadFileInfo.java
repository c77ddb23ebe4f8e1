/*
 * Block total starts at 0; the data holder is created here and linked back to this object.
 */
package com.qihoo.yunpan.http.model;

/**
 * 快速下载返回内容
 *
 */
public class DownloadFileInfo extends GeneralInfo {
	public int btotal;//"1",
	public DownloadFileInfo$Data data;
	public DownloadFileInfo() {
		btotal = 0;
		data = new DownloadFileInfo$Data(this);
	}
	
}
