/*
 * Holds q, t and a nested qid, each starting as an empty string so none is null before filling.
 */
package com.qihoo.yunpan.http.model;

/**
 * 检测是否注册的回复
 * 
 *
 */
public class UserCenterTrialRegisterInfo extends GeneralInfo
{
	public String q;
	public String t;
	public Data data;
	
	public UserCenterTrialRegisterInfo()
	{
		q = "";
		t = "";
		data = new Data();
	}

	public class Data
	{
		public String qid;
	
		public Data()
		{
			qid = "";
		}
	}
}
