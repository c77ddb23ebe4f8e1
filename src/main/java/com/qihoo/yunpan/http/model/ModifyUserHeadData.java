/*
 * Reply to a user head-image change; both fields start as empty strings.
 */
package com.qihoo.yunpan.http.model;

public class ModifyUserHeadData extends GeneralInfo
{
	public String consume; /* 该接口消费的用户空间大小 */
	public String head_shot; /* 用户新头像Url */

	public ModifyUserHeadData()
	{
		consume = "";
		head_shot = "";
	}
}
