package com.qihoo.yunpan.db.dao;

/**
 * Schema of groupfilelist in the personal database: the group nodes cached for the cloud screens,
 * with the columns of NodeColumns (GroupFileContract).
 */
public final class CoreTableSchema {

    private CoreTableSchema() {
    }

    public static String createTableSql() {
        return "create table if not exists " + GroupFileContract.TABLE_NAME + " ("
                + GroupFileContract.COLUMN_ID + " integer primary key autoincrement, "
                + GroupFileContract.COLUMN_REMOTE_NAME + " varchar(255) default '', "
                + GroupFileContract.COLUMN_PID + " long default 0, "
                + GroupFileContract.COLUMN_NID + " long default 0, "
                + GroupFileContract.COLUMN_TYPE + " varchar(20) default '', "
                + GroupFileContract.COLUMN_MODIFY_TIME + " varchar(30) default '')";
    }
}
