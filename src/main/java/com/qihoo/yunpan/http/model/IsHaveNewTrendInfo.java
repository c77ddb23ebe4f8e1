/*
 * Response whose data is a single boolean flag, false by default.
 */
package com.qihoo.yunpan.http.model;

public class IsHaveNewTrendInfo extends GeneralInfo {
	public boolean data;
	
	/**
	 * 构造函数
	 */
	public IsHaveNewTrendInfo(){
		data = false;
	}
}
