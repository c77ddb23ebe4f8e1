/*
 * Response whose data holds one GroupInfo record, on top of GeneralInfo.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class GroupInfoByGid extends GeneralInfo{

	public GroupInfo data;
}
