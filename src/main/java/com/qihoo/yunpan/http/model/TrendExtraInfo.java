/*
 * Per-file detail attached to a trend entry. TrendInfo writes lists of these to the database as
 * Gson JSON, so the field names become the JSON keys. Every field starts empty or zero, so none is
 * null after construction.
 */
package com.qihoo.yunpan.http.model;

import java.io.Serializable;

public class TrendExtraInfo implements Serializable {
	private static final long serialVersionUID = -6578218413893430667L;
	public String fhash; /* 文件hash */
	public String fname; /* 文件名称 */
	public String nid;
	public String pid;
	public String scid;
	public long fsize; /* 文件大小 */
	public long mtime;
	
	public String thumb; /* 缩略图 */
	public String preview; /* 预览图 */
	public String shorturl; /* 短链接 */
	
	public TrendExtraInfo(){
		fhash ="";
		fname ="";
		nid = "";
		pid = "";
		scid = ""; 
		fsize =0;
		mtime=0;
		thumb = "";
		preview = "";
		shorturl = "";
	}
}
