/*
 * Holds one Node as data, null until the reply sets it.
 */
package com.qihoo.yunpan.http.model;

/* 单个文件详情返回数据结构 */
public class YunFileChangeInfo extends GeneralInfo
{
	public Node data;
	
	public YunFileChangeInfo()
	{
		data = null;
	}
}
