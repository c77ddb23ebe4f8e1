/*
 * Holds the group content provider's authority, which BackupFileColumns also uses in its Uris, and
 * the MIME types for directory and single-item cursors.
 */
package com.qihoo.yunpan.db.group.dao;

public final class GroupProviderInfo {
    public static final String AUTHORITY = "com.qihoo.yunpan.provider.group";
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.qihoo.yunpan";
}
