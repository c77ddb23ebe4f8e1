/*
 * Holds two table names, a base content URI and many operation URIs under the uploadtasks path of
 * the group provider authority. Every operation URI appends one segment to contentUri, so only
 * that segment distinguishes them. All members are static final constants set at class load, with
 * no shared mutable state.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import com.qihoo.yunpan.db.UploadTaskColumns;

public final class UploadTaskContract implements UploadTaskColumns {

    /**
     * The block table name matches the value used by DownloadTaskContract and
     * DownloadFileContract, so all three refer to the same table string.
     */
    public final static String taskTableName = "uploadtask";
    public final static String blockTableName = "uploadtaskblock";

    /**
     * As the bare path, this is a string prefix of every other URI below, so matching must compare
     * whole paths.
     */
    public static final Uri contentUri=
            Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks");

    /**
     * Some segments carry a ut prefix that the field names drop; for example, insertUri ends in
     * utinsert. When tracing a URI, search by the segment text rather than the field name.
     */
    public static final Uri insertUri= Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/utinsert");
    public static final Uri removeRepeatUploadTaskUri= Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/removerepeatuploadtask");
    public static final Uri queryUri= Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/utquery");
    public static final Uri getErrorNumUri= Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/geterrornum");
    public static final Uri getAutoTaskNumUri= Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/getautotasknum");
    /**
     * utupdate is a prefix of both utupdatestatus and utupdateallstatus, which is another reason
     * to match whole segments.
     */
    public static final Uri updateUri= Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/utupdate");
    public static final Uri updateStatusUri= Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/utupdatestatus");
	public static final Uri updateAutoStatusUri=Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/updateautostatus");
	public static final Uri updateAllStatusUri=Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/utupdateallstatus");
    public static final Uri updateOnlyWifiUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/updateonlywifi");
    public static final Uri queryBlockInfoUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/queryblockinfo");
    public static final Uri commitUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/utcommit");
    public static final Uri commitByNidUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/commitbynid");
	public static final Uri cancelUploadTaskByListUri=Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/canceluploadtaskbylist");
	public static final Uri cancelUploadTaskUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/canceluploadtask");
	public static final Uri cancelAutoUploadByPathUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/cancelautouploadbypath");
	public static final Uri cancelAutoUploadUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/cancelautoupload");
	/**
	 * The segment reads updatedowloadinfobynid, spelled differently from the field name, and any
	 * matcher must use that exact text.
	 */
	public static final Uri updateDownloadInfoByNidUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/updatedowloadinfobynid");
    public static final Uri getAutoPhotoTaskStatusUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/getautophototaskstatus");
    public static final Uri getUploadTaskNumUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/getuploadtasknum");
    public static final Uri getDownloadingTaskNumUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/getdownloadingtasknum");
	public static final Uri getAllTaskUri = Uri.parse("content://com.qihoo.yunpan.provider.group/uploadtasks/getalltask");
}
