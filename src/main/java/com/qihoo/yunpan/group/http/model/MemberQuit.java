/*
 * Member-quit response holding a single boolean result in data.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

/**
 * 成员退群
 */
public class MemberQuit extends GeneralInfo {

	public boolean data;
}
