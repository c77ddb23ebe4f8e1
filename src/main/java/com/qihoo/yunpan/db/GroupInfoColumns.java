/*
 * Column names for the groupinfo table in the group database. Each constant matches a column of
 * GroupDbHelper's create statement. file_count, added by the alter statement after it, has no
 * constant here.
 */
package com.qihoo.yunpan.db;

public interface GroupInfoColumns {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GID = "gid";
    public static final String COLUMN_CQID = "cqid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LOGO = "logo";
    public static final String COLUMN_CTIME = "ctime";
    public static final String COLUMN_MTIME = "mtime";
    public static final String COLUMN_REMARK = "remark";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CLASSID = "classid";
    /**
     * The only groupinfo column with a default, an empty string. The other columns default to
     * null.
     */
    public static final String COLUMN_ATTORN_TIME = "attorn_time";
    public static final String COLUMN_CID = "cid";
    public static final String COLUMN_USER_COUNT = "user_count";
    public static final String COLUMN_USER_ROLE = "user_role";
    public static final String COLUMN_ADD_GROUP_TIME = "add_group_time";
    public static final String COLUMN_S1 = "s1";
}
