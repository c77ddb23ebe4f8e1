/*
 * Sign-in reply whose Data holds the awarded space size, zero until set.
 */
package com.qihoo.yunpan.http.model;

/**
 * 签到数据
 * 
 *
 */
public class SigninData extends GeneralInfo
{
	public Data data;

	public class Data
	{
		public long award_size; // 奖励空间

		public Data()
		{
			award_size = 0;
		}
	}

	public SigninData()
	{
		data = new Data();
	}

}
