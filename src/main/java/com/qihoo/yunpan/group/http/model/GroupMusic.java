/*
 * Music response whose data carries a url and a file_name, both set to empty strings by the Data
 * constructor.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class GroupMusic extends GeneralInfo {

	public Data data;

    public class Data {
    	public String url;
    	public String file_name;
    	
    	public Data() {
    		this.url = "";
    		this.file_name = "";
    	}
    }
}
