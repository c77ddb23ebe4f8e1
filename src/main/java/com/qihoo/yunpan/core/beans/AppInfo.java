/*
 * Serializable holder for one application's ID, name, icon URL, version and the download URL of
 * its newest version.
 */
package com.qihoo.yunpan.core.beans;

import java.io.Serializable;

public class AppInfo implements Serializable  {
	private static final long serialVersionUID = -7386792169865071011L;

	/** 应用ID */
	public String appId;

	/** 应用名称 */
	public String appName;

	/** 应用Icon的下载URL */
	public String appIconUrl;

	/** 应用版本 */
	public String appVersion;
	
	/** 最新版本应用程序的下载URL */
	public String appDownloadUrl;
	
}
