/*
 * Gathers the cloud_history table name and the content URIs for cloud history rows under the group
 * provider authority. Every URI is parsed once when the class loads and is then shared read-only
 * by all callers.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import com.qihoo.yunpan.db.CloudHistoryColumns;

/**
 * Because the class implements the columns interface, callers can reach its column constants
 * through this class alongside the URIs.
 */
public final class CloudHistoryContract implements CloudHistoryColumns {

    public final static String tableName = "cloud_history";

    public static final Uri contentUri=
            Uri.parse("content://com.qihoo.yunpan.provider.group/cloudhistory");


    /**
     * Each of these URIs adds one segment to contentUri's path, so that segment is the only part
     * that tells them apart.
     */
    public static final Uri deleteCloudUri= Uri.parse("content://com.qihoo.yunpan.provider.group/cloudhistory/deletecloud");
    public static final Uri clearAllCloudUri= Uri.parse("content://com.qihoo.yunpan.provider.group/cloudhistory/clearallcloud");
    public static final Uri cloudHistoryInsertUri = Uri.parse("content://com.qihoo.yunpan.provider.group/cloudhistory/cloudhisinsert");
    public static final Uri cloudHistoryQueryUri = Uri.parse("content://com.qihoo.yunpan.provider.group/cloudhistory/cloudhisquery");
    public static final Uri queryMaxCtimeUri = Uri.parse("content://com.qihoo.yunpan.provider.group/cloudhistory/querymaxctime");
    public static final Uri cloudHistoryDeleteUri = Uri.parse("content://com.qihoo.yunpan.provider.group/cloudhistory/cloudhisdelete");

    public static final Uri insertBrowseFileUri= Uri.parse("content://com.qihoo.yunpan.provider.group/cloudhistory/insertbrowsefile");



}
