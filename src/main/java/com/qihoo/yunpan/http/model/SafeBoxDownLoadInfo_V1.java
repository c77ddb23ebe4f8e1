/*
 * Reply to the safe box download action, named by ACTION and VERSION, whose Data gives a file name
 * and a URL.
 */
package com.qihoo.yunpan.http.model;

import java.io.Serializable;

public class SafeBoxDownLoadInfo_V1 extends GeneralInfo implements Serializable
{
	public static final String ACTION = "download";
	public static final String VERSION = "1.0";
	private static final long serialVersionUID = 866899635294820015L;
	public Data data;

	/**
	 * data stays null until set, so readers must check it before reading name or url.
	 */
	public SafeBoxDownLoadInfo_V1()
	{
		data = null;
	}

	public class Data implements Serializable
	{
		public String name;
		public String url;

		public Data()
		{
			name = "";
			url = "";
		}
	}
}
