/*
 * Serializable holder for one app's name, id, size, icon path and storage path, each a public
 * string.
 */
package com.qihoo.yunpan.db.dao.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
	
	private static final long serialVersionUID = -7386792169865071011L;
	public String appName;   //应用名称
    public String appId;     //应用id
    public String appSize;   //应用大小
    public String appIcon;   //应用ico路径
    public String appPath;   //应用存储路径
}
