/*
 * Response whose data holds an int retnum and one GroupFile entry named node_list.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class NodeByNid extends GeneralInfo {
	
	public Data data;
	
	public class Data {
		public int retnum;
		public GroupFile node_list;
	}

}
