/*
 * Names the user constants table and its eight columns; COLUMNS lists them in declaration order
 * for queries.
 */
package com.qihoo.yunpan.core.db;

import com.qihoo.yunpan.core.util.ViewUtils;

public class UserContract {
    
    public static final String TABLE_USER_CONSTANTS = "userconstants";
    /**
     * Plain "id", not BaseColumns._ID as in the other contracts, so a cursor from COLUMNS has no
     * _id column.
     */
    public static final String COLUMN_ID                = "id";
    public static final String COLUMN_CID               = "cid";
    public static final String COLUMN_DISPLAY_NAME      = "display_name";
    public static final String COLUMN_EMAIL             = "email";
    public static final String COLUMN_EMAIL_NUM         = "email_num";
    public static final String COLUMN_PHONE_NUMBER      = "phone_number";
    public static final String COLUMN_ADD_TIME          = "add_time";
    public static final String COLUMN_MODIFY_TIME       = "modify_time";
    
    public static final String[] COLUMNS = ViewUtils.arrayOf(
        COLUMN_ID,
        COLUMN_CID,
        COLUMN_DISPLAY_NAME,
        COLUMN_EMAIL,
        COLUMN_EMAIL_NUM,
        COLUMN_PHONE_NUMBER,
        COLUMN_ADD_TIME,
        COLUMN_MODIFY_TIME
    );
    
    /**
     * Item limit of 50; this class only declares it.
     */
    public static final int MAX_ITEMS = 50;
    
}
