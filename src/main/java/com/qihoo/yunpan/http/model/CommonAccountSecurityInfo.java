/*
 * Adds two string fields, both empty by default, to the common errno/errmsg response.
 */
package com.qihoo.yunpan.http.model;

public class CommonAccountSecurityInfo extends GeneralInfo {
	
	/**
	 * 默认邮箱前缀
	 */
	public String secemail = "";
	/**
	 * 默认手机前缀
	 */
	public String secmobile = "";
}
