/*
 * Base response body, extended by several response models here, holding errno and errmsg strings
 * that start empty.
 */
package com.qihoo.yunpan.http.model;

import android.text.TextUtils;

import com.qihoo.yunpan.util.ErrorMessages;

/**
 * Http Response 通用信息体
 * 
 */
public class GeneralInfo {
	/**
	 * 通用信息：正常返回为"0"，有错误返回错误码
	 */
	public String errno;
	/**
	 * 通用信息：正常返回为空字符串，错误时返回错误描述
	 */
	public String errmsg;
	
	public GeneralInfo() {
		errno = "";
		errmsg = "";
	}

	public static GeneralInfo generateInfo() {
		return new GeneralInfo();
	}
	
	/***
	 * 检查是否为null
	 */
	public void checkNullValues() {
		// An empty or null errno becomes "-2", a value distinct from the success code "0"; a null
		// errmsg becomes an empty string, so later reads need no null check.
		if(TextUtils.isEmpty(errno)) {
			errno = "-2";
		}
		if(errmsg == null) {
			errmsg = "";
		}
	}
	
	/**
	 * 获取网络错误码，供子类重写
	 * @return 网络错误码
	 */
	public String getErrorCode() {
		return errno;
	}
	
	/**
	 * 获取网络错误对应的错误提示语,过程和子类实现请查看getErrorMessage.如无具体异常错误可不实现此方法。
	 * 如果子类不定义,则默认与服务器返回的errmsg一致.
	 * @return 网络错误对应的错误提示语
	 */
	public String getErrorMsg() {
		// The message text comes from ErrorMessages.getMessage, which receives this whole object.
		return ErrorMessages.getMessage(this);
	}
}
