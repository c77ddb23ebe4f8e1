/*
 * Column names for node records: remote name, pid, nid, type and modifytime, with _id as the row
 * id.
 */
package com.qihoo.yunpan.db;

public interface NodeColumns {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_REMOTE_NAME = "remote_name";
	public static final String COLUMN_PID= "pid";
	public static final String COLUMN_NID= "nid";
	public static final String COLUMN_TYPE= "type";
	public static final String COLUMN_MODIFY_TIME= "modifytime";
}
