/*
 * Holds one download's URL, target file name, progress and byte counts, plus a reference to the
 * task performing it.
 */
package com.qihoo.yunpan.safebox.webimpl;

public class DownloadFileStatus{
	public String url = "";
	public String file_name = "";
	public int progress = 0;
	public long content_length = 0;
	public long read_length = 0;
	public YunpanDownloadFileByUrlTask obj = null;
	public DownloadFileStatus(String url,String file_name,int progress){
		this.url = url;
		this.file_name = file_name;
		this.progress = progress;
    }
	
}
