/*
 * Column names for uploadtaskblock rows in the group database, the same strings as
 * UploadBlockColumns. task_id, which links a block to its task, has no constant.
 */
package com.qihoo.yunpan.db;

public interface GroupUploadBlockColumns {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_REMOTE_FILENAME = "remote_filename";
	public static final String COLUMN_BIDX = "bidx";
	public static final String COLUMN_BOFFSET = "boffset";
	public static final String COLUMN_BHASH = "bhash";
	public static final String COLUMN_BSIZE = "bsize";
	public static final String COLUMN_FOUND = "found";
	public static final String COLUMN_STATUS = "status";
}
