/*
 * Reply listing trend entries; Data holds the count returned and the TrendInfo list.
 * actionTypeToStringBySeparator builds the filter of action types to fetch by joining file_add,
 * file_update and share_add with a separator.
 */
package com.qihoo.yunpan.http.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendListInfo extends GeneralInfo implements Serializable
{
	private static final long serialVersionUID = 7958815642696784673L;
	public boolean isHaveNew = false;
	public Data data;


	public TrendListInfo()
	{
		// Data is built here so data.trends_list is non-null on a new instance.
		data = new Data();
	}

	public class Data implements Serializable
	{
		public int retnum; /* 本次返回的动态数 */
		public List<TrendInfo> trends_list; /* 动态信息 */

		public Data()
		{
			retnum = 0;
			trends_list = new ArrayList<TrendInfo>();
		}
	}

	/* TrendListInfo.actionTypeToStringBySeparator
	 * 将需要拉取的action类型用分隔符连接成一个字符串
	 */
	public static String actionTypeToStringBySeparator(String separator) {
		StringBuffer result = new StringBuffer("");
		try {
			// A null or empty separator falls back to a pipe, giving
			// file_add|file_update|share_add.
			if (separator == null || separator.equals(""))
				separator = "|";
			result.append(TrendInfo.TrendInfoType.FILE_ADD);
			result.append(separator);
			result.append(TrendInfo.TrendInfoType.FILE_UPDATE);
			result.append(separator);
			result.append(TrendInfo.TrendInfoType.SHARE_ADD);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}
}
