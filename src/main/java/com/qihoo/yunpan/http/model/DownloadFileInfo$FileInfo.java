/*
 * One file entry of a download response: path, version, times, size, hash, ids, URLs and proxy.
 * Every field starts as an empty string except ver, which starts as "0", so a fresh entry has no
 * null fields.
 */
package com.qihoo.yunpan.http.model;

/**
 * 下载文件信息
 *
 */
public class DownloadFileInfo$FileInfo {
	
	final DownloadFileInfo owner;
	public String fpath;
	public String ver;
	public String ctime;
	public String mtime;
	public String fsize;
	public String fhash;
	public String nid;
	public String dt;
	public String url;
	public String proxy;
	public String gid;
	public String url_1;
	public String url_2;
	
	public DownloadFileInfo$FileInfo(DownloadFileInfo owner) {
		this.owner = owner;
		fpath = "";
		ver = "0";
		ctime ="";
		mtime ="";
		fsize ="";
		fhash ="";
		nid ="";
		dt ="";
		url ="";
		proxy ="";
		gid ="";
		url_1 ="";
		url_2 ="";
	}
	
	
}
