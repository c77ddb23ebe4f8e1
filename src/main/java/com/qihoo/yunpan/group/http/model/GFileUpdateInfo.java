/*
 * Update-count response: data.update_file_num lists UpdateInfo entries, each pairing a gid with an
 * int num; the Data constructor starts that list empty rather than null.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;

public class GFileUpdateInfo extends GeneralInfo {

	public Data data;
	
	public class Data {
		public ArrayList<UpdateInfo> update_file_num;
		
		public Data() {
			update_file_num = new ArrayList<UpdateInfo>();
		}
	}
	
	public class UpdateInfo {
		public String gid;
		public int num;
		
		public UpdateInfo() {
			gid = "";
			num = 0;
		}
	}
}
