/*
 * Reply to a block info request whose Data carries one interval string.
 */
package com.qihoo.yunpan.http.model;

/* -- 存储块信息获取成功的回复 */
public class UploadBlockInfo extends GeneralInfo
{
	public Data data;

	public class Data
	{
		public String interval;
	}
}
