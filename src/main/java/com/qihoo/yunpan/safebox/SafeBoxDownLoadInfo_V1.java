/*
 * Download response bean: the inherited errno and errmsg, plus a data entry that may be null, with
 * fixed VERSION and ACTION strings.
 */
package com.qihoo.yunpan.safebox;

import java.io.Serializable;

public class SafeBoxDownLoadInfo_V1 extends GeneralInfo implements Serializable {

	private static final long serialVersionUID = 866899635294820015L;
	
	public static final String VERSION = "1.0";
	public static final String ACTION = "download";
	
	public SafeBoxDownLoadInfo_V1$Data data = null;

}
