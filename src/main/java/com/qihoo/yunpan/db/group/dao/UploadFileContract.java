/*
 * Names the uploadlist table, its base content URI, its column names and a default sort order, all
 * as constants.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UploadFileContract implements BaseColumns {

    public final static String tableName = "uploadlist";

    public static final Uri contentUri=
            Uri.parse("content://com.qihoo.yunpan.provider.group/uploadfiles");

    /**
     * This is written as an SQL ORDER BY fragment on the time column, with newest rows first, and
     * it must stay in step with timeColumn.
     */
    public static final String defaultSortOrder = "time desc";

    public final static String nidColumn = "nid";

    public final static String pidColumn = "pid";

    public final static String nameColumn = "name";

    public final static String fullPathColumn = "fullpath";

    public final static String timeColumn = "time";

    public final static String sizeColumn = "size";

    public final static String thumbColumn = "thumb";

    public static final String versionColumn = "version";

}
