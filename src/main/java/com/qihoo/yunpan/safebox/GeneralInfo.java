/*
 * Error fields (errno, errmsg) shared by response beans such as SafeBoxDownLoadInfo_V1, with
 * checkNullValues filling defaults.
 */
package com.qihoo.yunpan.safebox;

import android.text.TextUtils;

public class GeneralInfo {

	public String errno =  "";
	public String errmsg = "";
	
	/**
	 * An empty or null errno becomes "-2". Only a null errmsg is replaced, so an empty one stays
	 * empty.
	 */
	public void checkNullValues(){
		if(TextUtils.isEmpty(errno)){
			errno = "-2";
		}
		if(errmsg==null){
			errmsg = "";
		}
	}
	
	public String getErrorCode(){
		return errno;
	}
	
	public String getErrorMsg(){
		return "error msg";
	}
	
	public static GeneralInfo generateInfo() {
		return new GeneralInfo();
	}
}
