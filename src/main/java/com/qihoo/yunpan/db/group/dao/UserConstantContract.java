/*
 * Names the userconstants table and three content URIs under the userconstant path of the group
 * provider authority, all fixed at class load.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import com.qihoo.yunpan.db.ContactColumns;

/**
 * Contact column names come in through the implemented interface.
 */
public final class UserConstantContract implements ContactColumns {

    public final static String tableName = "userconstants";

    public static final Uri addUserConstantUri = Uri.parse("content://com.qihoo.yunpan.provider.group/userconstant/adduserconstant");
    public static final Uri getUserConstantListUri = Uri.parse("content://com.qihoo.yunpan.provider.group/userconstant/getuserconstantlist");
    public static final Uri getInfoByEmailUri = Uri.parse("content://com.qihoo.yunpan.provider.group/userconstant/getinfobyemail");

}
