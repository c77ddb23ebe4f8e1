/*
 * Lists content URIs under the downloadtask path of the group provider authority, plus a table
 * name. All are static constants parsed once at class load and carry no state.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import com.qihoo.yunpan.db.UploadBlockColumns;

public final class DownloadTaskContract implements UploadBlockColumns {

	/**
	 * This is the same string as DownloadFileContract.tableName, so both contracts refer to one
	 * table name.
	 */
	public final static String tableName = "uploadtaskblock";
	public static final Uri downQueryUri = Uri
			.parse("content://com.qihoo.yunpan.provider.group/downloadtask/downquery");
	public static final Uri updateAllStatusUri = Uri
			.parse("content://com.qihoo.yunpan.provider.group/downloadtask/updateallstatus");
	public static final Uri updateStatusUri = Uri
			.parse("content://com.qihoo.yunpan.provider.group/downloadtask/updatestatus");
	public static final Uri getNumUri = Uri
			.parse("content://com.qihoo.yunpan.provider.group/downloadtask/getnum");
	public static final Uri queryDownBlockUri = Uri
			.parse("content://com.qihoo.yunpan.provider.group/downloadtask/querydownblock");
	public static final Uri dtUpdateUri = Uri
			.parse("content://com.qihoo.yunpan.provider.group/downloadtask/dtupdate");
}
