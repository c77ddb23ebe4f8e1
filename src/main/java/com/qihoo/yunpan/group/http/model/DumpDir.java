/*
 * Response whose data carries a single dir string, which the Data constructor defaults to empty.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class DumpDir extends GeneralInfo {
	
	public Data data;
	
	public class Data {
		public String dir;
		
		public Data() {
			dir = "";
		}
	}
}
