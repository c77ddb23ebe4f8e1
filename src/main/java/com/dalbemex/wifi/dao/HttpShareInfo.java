/*
 * A share circle built from a URL: the constructor hands url and the type to ShareCircleInfo, and
 * shareFile and shareUrl stay null until assigned.
 */
package com.dalbemex.wifi.dao;

import com.dalbemex.nearfield.dao.ShareCircleInfo;

import java.io.File;

public class HttpShareInfo extends ShareCircleInfo {

	private static final long serialVersionUID = -2950523052909200050L;

	public File shareFile;
	public String shareUrl;

	/**
	 * 创建Http接口提供的共享组的相关内容
	 * @param url 共享内容的Url
	 */
	public HttpShareInfo(String url, int shareCircleType) {
		super(url, shareCircleType);
	}
	
}
