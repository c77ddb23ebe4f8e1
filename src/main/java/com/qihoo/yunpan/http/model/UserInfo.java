/*
 * User profile reply plus helpers for avatar image URLs. getUserCenterImageID takes the file name
 * of a URL and strips its last extension. isDefaultAvatar compares that ID with one fixed value,
 * and genUserCenterImageUrl appends a src query taken from AppConfig.
 */
package com.qihoo.yunpan.http.model;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.util.PathUtils;

public class UserInfo extends GeneralInfo
{
	public Data data;

	/**
	 * A null or empty url gives an empty string. A name with no dot is kept whole, and a name
	 * a.b.jpg becomes a.b.
	 */
	public static String getUserCenterImageID(String url){
		String str = "";
		if(url!=null && !"".equals(url)){
			str = PathUtils.getFileName(url);
			int index = str.lastIndexOf(".");
			if(index >= 0) str = str.substring(0, index); 
		}
		return str;
	}

	/**
	 * A null errno counts as an error; only the exact text "0" counts as success.
	 */
	public boolean isNotError(){
		return errno==null?false:errno.equals("0");
	}
	
	public class Data
	{
		public int ver;				/*用户空间版本 */
		public int level; 
		public int login_count; 	// 登录次数
		public String last_login_ip; // 上次登录ip
		public long last_login_time; // 上次登录时间戳
		public String image_url; 		// 用户头像URl
		public long total_size; 
		public long max_file_size; 
		public int count_node; 
		public long used_size; 
		
	}
	/**
	 * 
	 * @param img
	 * @return 通过用户中心下载头像的链接
	 */
	public static String genUserCenterImageUrl(String img) {
		// Joins img and the source with a src query; a null img yields the text null at the start.
		return img+"?src="+AppConfig.imageSource;
	}
	
	public static boolean isDefaultAvatar(String img) {
		String id = getUserCenterImageID(img);
		return "220255dq9816".equals(id);
		
	}
}
