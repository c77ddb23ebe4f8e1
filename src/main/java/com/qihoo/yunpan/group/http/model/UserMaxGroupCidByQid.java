/*
 * Response whose data holds a single gcid string, set to empty by the Data constructor.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class UserMaxGroupCidByQid extends GeneralInfo {
	
	public Data data;
	
	public class Data {
		public String gcid;
		
		public Data() {
			gcid = "";
		}
	}
}
