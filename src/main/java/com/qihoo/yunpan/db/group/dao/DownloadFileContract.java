/*
 * Holds a table name and a set of content URIs under the downloadfile path of the group provider
 * authority. Each URI is parsed once at class load into a static final field. The last path
 * segment is the only part that differs between them. Nothing here keeps mutable state or needs
 * any call order.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Through BaseColumns the class inherits the standard _ID and _COUNT column names.
 */
public final class DownloadFileContract implements BaseColumns {

    /**
     * This value equals DownloadTaskContract.tableName, so both contracts name the same table
     * string.
     */
    public final static String tableName = "uploadtaskblock";

    /**
     * Uri.parse does not validate its input, so a mistyped segment surfaces only when the URI
     * fails to match, not here at load time.
     */
    public static final Uri downFileInsertUri = Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/downfileinsert");
    public static final Uri downFileQueryUri = Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/downfilequery");
    public static final Uri cancelByListUri = Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/cancelbylist");
    public static final Uri queryHashUri = Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/queryhash");
    public static final Uri updateBlockUri = Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/updateblock");
	public static final Uri searchDirDownStatusUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/searchdirdownstatus");
	public static final Uri udfsUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/udfs");
	public static final Uri dfDeleteUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/dfdelete");
    /**
     * The ByNid and ByNids variants differ from their plain counterparts only in segment text. The
     * shared authority and downloadfile prefix stay the same.
     */
    public static final Uri dfDeleteByNidsUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/dfdeletebynids");
	public static final Uri queryByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/querybynid");
	public static final Uri dfUpdateUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/dfupdate");
	public static final Uri dfUpdateByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/dfupdatebynid");
	public static final Uri updateForMoveUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/updateformove");
	public static final Uri updateForMoveByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/updateformovebynid");
	public static final Uri cancelDownloadTaskByListUri= Uri.parse("content://com.qihoo.yunpan.provider.group/downloadfile/canceldownloadtaskbylist");
}
