/*
 * Names the group file table and three content URIs under the groupfile path of the uploadfile
 * provider, and inherits the constants of NodeColumns.
 */
package com.qihoo.yunpan.db.dao;

import android.net.Uri;

import com.qihoo.yunpan.db.NodeColumns;

public final class GroupFileContract implements NodeColumns{

	/**
	 * The table groupfilelist differs from the URI path groupfile.
	 */
	public static final String TABLE_NAME = "groupfilelist";
	
	public static final Uri GET_GROUP_FILE_CACHE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/groupfile/getgroupfilecache");
	
	public static final Uri INSERT_GROUP_TABLE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/groupfile/insertgrouptable");
	
	public static final Uri CLEAR_GROUP_DATA_BY_TYPE_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/groupfile/cleargroupdatabytype");
	
}
