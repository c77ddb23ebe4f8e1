/*
 * Upload-session data: auto-commit flag, token, found flag, upload and proxy addresses, version
 * and file node; strings start empty, found at -1, file null.
 */
package com.qihoo.yunpan.http.model;

public class GetUpLoadInfo$Data {
	final GetUpLoadInfo owner;
	public String autoCommit;//服务器端是否已自动commit：0/1
	public String tk;
	public int found;
	public String up;//上传地址(多个)
	public String proxy;//代理地址(多个)
	public String ver;
	public com.qihoo.yunpan.http.model.Node file;
	public GetUpLoadInfo$Data(GetUpLoadInfo owner) {
		this.owner = owner;
		autoCommit ="";
		tk = "";
		found = -1;
		up = "";
		proxy = "";
		ver = "";
		file = null;
	}
	
	
}
