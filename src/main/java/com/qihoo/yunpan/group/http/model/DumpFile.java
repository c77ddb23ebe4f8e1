/*
 * Dump response reporting failures: data.error_list holds DumpInfo pairs of old_nid and errno,
 * both defaulting to empty strings.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;

public class DumpFile extends GeneralInfo {

	public Data data;
	public class Data {
		public ArrayList<DumpInfo> error_list;
	}
	
	public class DumpInfo {
		public String old_nid;
		public String errno;
		
		public DumpInfo() {
			old_nid = "";
			errno = "";
		}
	}
}
