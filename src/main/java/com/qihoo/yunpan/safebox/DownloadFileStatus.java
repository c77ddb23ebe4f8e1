/*
 * Mutable record of one download by URL: the target file name, a progress value, content and read
 * lengths, and the task handling it.
 */
package com.qihoo.yunpan.safebox;

public class DownloadFileStatus {

	public String url = "";
	public String file_name = "";
	public int progress = 0;
	public long content_length = 0;
	public long read_length = 0;
	
	public YunpanDownloadFileByUrlTask obj = null;
	
	public DownloadFileStatus(String url, String save_file, int progress){
		this.url = url;
		this.file_name = save_file;
		this.progress = progress;
	}
}
