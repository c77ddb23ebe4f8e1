/*
 * Column names for contact records. The row id column is named id rather than _id, and add and
 * modify times have their own columns.
 */
package com.qihoo.yunpan.db;

public interface ContactColumns {
	public static final String COLUMN_ID = "id";	
	public static final String COLUMN_CID = "cid";	
	public static final String COLUMN_DISPLAY_NAME = "display_name";
	public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_EMAIL_NUM = "email_num";
	public static final String COLUMN_PHONE_NUMBER = "phone_number";
	public static final String COLUMN_ADD_TIME = "add_time";
	public static final String COLUMN_MODIFY_TIME = "modify_time";
}
