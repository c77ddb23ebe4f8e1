/*
 * Upload-info response that creates its data holder in the constructor.
 */
package com.qihoo.yunpan.http.model;

public class GetUpLoadInfo extends GeneralInfo{
	public GetUpLoadInfo$Data data;
	
	
	
	public GetUpLoadInfo() {
		data = new GetUpLoadInfo$Data(this);
	}

	@Override
	public String toString() {
		// Null strings are skipped but found is always written, and only ver has no trailing
		// comma; a fresh object prints "autoCommit=,found=-1,up=,proxy=,ver=", and a null data
		// gives an empty string.
		StringBuffer sb = new StringBuffer("");
		if(null != data){
			if(null != data.autoCommit){
				sb.append("autoCommit=" + data.autoCommit + ",");
			}
			sb.append("found=" + data.found + ",");
			if(null != data.up){
				sb.append("up=" + data.up + ",");
			}
			if(null != data.proxy){
				sb.append("proxy=" + data.proxy + ",");
			}
			if(null != data.ver){
				sb.append("ver=" + data.ver);
			}
		}
		return sb.toString();
	}

}
