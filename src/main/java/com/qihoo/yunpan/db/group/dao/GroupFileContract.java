/*
 * Defines the groupfilelist table name and three content URIs under the groupfile path of the
 * group provider authority, all built once as static constants.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import com.qihoo.yunpan.db.NodeColumns;

/**
 * Column names come from the implemented interface and are inherited here.
 */
public final class GroupFileContract implements NodeColumns {

    public final static String tableName = "groupfilelist";

    public static final Uri getGroupFileCacheUri = Uri.parse("content://com.qihoo.yunpan.provider.group/groupfile/getgroupfilecache");
    public static final Uri insertGroupTableUri = Uri.parse("content://com.qihoo.yunpan.provider.group/groupfile/insertgrouptable");
    public static final Uri clearGroupDataByTypeUri = Uri.parse("content://com.qihoo.yunpan.provider.group/groupfile/cleargroupdatabytype");
}
