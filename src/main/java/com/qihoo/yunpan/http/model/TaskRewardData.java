/*
 * Reply carrying a single reward space size that starts at zero.
 */
package com.qihoo.yunpan.http.model;

/**
 * 获取空间奖励
 * 
 *
 */
public class TaskRewardData extends GeneralInfo
{

	public long reward_size; // 奖励空间

	public TaskRewardData()
	{
		reward_size = 0;
	}

}
