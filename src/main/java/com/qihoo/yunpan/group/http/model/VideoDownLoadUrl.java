/*
 * Response whose data holds one url string, set to empty by the Data constructor.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class VideoDownLoadUrl extends GeneralInfo {
	
	public Data data;
	
	public class Data {
		public String url;
		
		public Data() {
			url = "";
		}
	}
}
