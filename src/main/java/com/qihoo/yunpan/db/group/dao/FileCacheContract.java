/*
 * Collects the table name and content URIs for the cachelist table under the group provider
 * authority. contentUri is the bare filecache path, and every other URI appends one segment to it,
 * so code that matches these must tell them apart by that last segment alone. All fields are
 * static final and are set when the class loads, so they hold no mutable state and need no setup
 * call.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns supplies the _ID and _COUNT names, which are also reachable through this class.
 */
public final class FileCacheContract implements BaseColumns {

    public final static String tableName = "cachelist";

    /**
     * This URI ends without a trailing segment, so it is a string prefix of every other URI in
     * this class. A matcher that checks prefixes rather than exact paths would accept all of them
     * for this one.
     */
    public static final Uri contentUri=
            Uri.parse("content://com.qihoo.yunpan.provider.group/filecache");

    /**
     * The segments from here to insertByNidInUri all start with insert, so each segment must be
     * matched whole rather than by its start. For example, insertbynid is a prefix of both
     * insertbynidup and insertbynidin.
     */
    public static final Uri insertUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/insert");
    public static final Uri insertByNidNotCompareUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/insertbynidnotcompare");
    public static final Uri insertByRecursionUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/insertbyrecursion");
    public static final Uri insertByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/insertbynid");
    public static final Uri insertByNidUpUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/insertbynidup");
    public static final Uri insertByNidInUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/insertbynidin");
    public static final Uri saveYunFileUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/saveyunfile");
    /**
     * The same holds for updatefilename versus updatefilenamebynid, and for updatefilepath versus
     * updatefilepathbynid further down.
     */
    public static final Uri updateFileNameUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/updatefilename");
    public static final Uri findAllByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/findallbynid");
    public static final Uri findAllUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/findall");
    public static final Uri getMoveSizeUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/getmovesize");
    public static final Uri searchDownloadUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/searchdownload");
    public static final Uri getParentNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/getparentnid");
    public static final Uri getYunFileByNidsUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/getyunfilebynids");
    public static final Uri updateFileNameByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/updatefilenamebynid");
    public static final Uri updateFilePathUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/updatefilepath");
    public static final Uri updateFilePathByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/updatefilepathbynid");
    public static final Uri getNickByNidsUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/getnickbynids");
    /**
     * Likewise, delete is a prefix of deletebynid, deletebynids, deletepidbynid and deletebypath,
     * and deletebynid is itself a prefix of deletebynids.
     */
    public static final Uri deleteUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/delete");
    public static final Uri deleteByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/deletebynid");
    public static final Uri deleteByNidsUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/deletebynids");
    public static final Uri deletePidByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/deletepidbynid");
    public static final Uri findOneUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/findone");
    public static final Uri replaceYunListUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/replaceyunlist");
    public static final Uri udsdUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/udsd");
    public static final Uri moveDownloadFileUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/movedownloadfile");
    public static final Uri updateDsoldToNewUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/updatedsoldtonew");
    public static final Uri updateS1Uri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/updates1");
    public static final Uri changeDirDownStatusUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/changedirdownstatus");
    public static final Uri getTotalCountUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/gettotalcount");
    public static final Uri updatePathByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/updatepathbynid");
    public static final Uri deleteByPathUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/deletebypath"); 
    public static final Uri updateDirVersionByNidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/filecache/updatedirversionbynid");
}
