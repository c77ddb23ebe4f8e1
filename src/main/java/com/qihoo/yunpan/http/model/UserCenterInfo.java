/*
 * User center reply holding the user's qid and token and the space consumed.
 */
package com.qihoo.yunpan.http.model;

public class UserCenterInfo extends GeneralInfo
{
	public Token user;
	public int consum;	//消耗的用户空间容量
}
