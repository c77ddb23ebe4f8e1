/*
 * Holds a login reply: the inherited error fields plus a Data pair of qid and token, which
 * toString leaves out.
 */
package com.qihoo.yunpan.http.model;

public class LoginInfo extends GeneralInfo
{
	public Data data;
	
	@Override
	public String toString()
	{
		return "LoginInfo [ errno:" + this.errno + ";errmsg:" + this.getErrorMsg() + " ]";
	}
	
	public class Data
	{
		public String qid;
		public String token;
	}
}
