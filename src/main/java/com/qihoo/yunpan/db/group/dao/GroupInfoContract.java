/*
 * Pairs the groupinfo table name with content URIs under the groupinfo path of the group provider
 * authority. These are static final values parsed at class load.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import com.qihoo.yunpan.db.GroupInfoColumns;

public final class GroupInfoContract implements GroupInfoColumns {

    public final static String tableName = "groupinfo";

    public static final Uri giInsertUri= Uri.parse("content://com.qihoo.yunpan.provider.group/groupinfo/giinsert");

    public static final Uri deleteByGidUri= Uri.parse("content://com.qihoo.yunpan.provider.group/groupinfo/deletebygid");
    /**
     * The segments giquery and gnquery differ in one letter, so these two constants are easy to
     * swap when matching.
     */
    public static final Uri giQueryUri= Uri.parse("content://com.qihoo.yunpan.provider.group/groupinfo/giquery");
    public static final Uri gnQueryUri= Uri.parse("content://com.qihoo.yunpan.provider.group/groupinfo/gnquery");


    public static final Uri isAddedGroupUri= Uri.parse("content://com.qihoo.yunpan.provider.group/groupinfo/isaddedgroup");
}
