/*
 * Names the userconstants table and three content URIs under the userconstant path, and inherits
 * the columns of ContactColumns.
 */
package com.qihoo.yunpan.db.dao;

import android.net.Uri;

import com.qihoo.yunpan.db.ContactColumns;

public final class UserConstantContract implements ContactColumns
{
	/**
	 * Must match UserConstantDao.TABLE_NAME, which repeats the same string for the SQL it builds.
	 */
	public static final String TABLE_NAME = "userconstants";
	
	public static final Uri ADD_USER_CONSTANT_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/userconstant/adduserconstant");

	public static final Uri GET_USER_CONSTANT_LIST_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/userconstant/getuserconstantlist");
	
	public static final Uri GET_INFO_BY_EMAIL_URI = Uri.parse("content://com.qihoo.yunpan.provider.uploadfile/userconstant/getinfobyemail");
	
}
