/*
 * Names the columns and content Uris of a backup-file table served under the
 * com.qihoo.yunpan.provider.group authority, the same authority that GroupProviderInfo declares.
 * Implementing BaseColumns adds the standard _ID and _COUNT names. Every Uri shares the
 * backupfiles path and differs only in its last segment, and that segment is what separates one
 * query or insert from another. Several column values, such as _data, _size, _display_name,
 * bucket_id and datetaken, are the same strings MediaStore uses for its media columns.
 */
package com.qihoo.yunpan.db.group.dao;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 备份文件信息表的列名与Uri
 */
public final class BackupFileColumns implements BaseColumns {
    /**
     * Each value is the literal column name in the table. Changing a string, as opposed to the
     * constant's Java name, breaks any selection or ContentValues keyed on the old name.
     */
    public static final String NID = "nid";
    /**
     * 备份成功的时间戳
     */
    public static final String BACKUP_TIME = "backuptime";
    /**
     * Stored under the key backupfile, with no underscore, unlike the MediaStore-style names
     * further down.
     */
    public static final String BACKUP_FILE = "backupfile";
    /**
     * 时间降序排序
     */
    public static final String TIME_DESC_ORDER = "time desc";

    /**
     * 备份文件Uri地址
     */
    public static final Uri BACKUP_FILES_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles");
    /**
     * 获取未备份过的图片数据
     */
    public static final Uri NOT_BACKUP_BY_BUCKET_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/getnotbackupbybucketid");
    /**
     * 通过列名查询列数据Uri地址
     */
    public static final Uri SELECT_BY_COLUMN_NAME_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/selectbycolumnname");
    /**
     * 获取已备份过的图片数据
     */
    public static final Uri ALREADY_BACKUP_BY_BUCKET_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/getalreadybackupbybucketid");
    /**
     * 获取未备份过的视频数据
     */
    public static final Uri VIDEO_NOT_BACKUP_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/getvideonotbackup");
    /**
     * 获取已备份过的视频数据
     */
    public static final Uri VIDEO_ALREADY_BACKUP_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/getvideoalreadybackup");
    /**
     * 通过相册id获取照片备份数据
     */
    public static final Uri PHOTO_BACKUP_BY_BUCKET_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/getphotobackupbybucketid");
    /**
     * 获取备份文件表中的视频备份数据
     */
    public static final Uri VIDEO_BACKUP_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/getvideobackup");
    /**
     * 获取自动照片备份信息
     */
    public static final Uri AUTO_PHOTO_BACKUP_INFO_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/getautophotobackupinfo");
    /**
     * 将新增的照片插入备份数据库
     */
    public static final Uri INSERT_PHOTO_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/insertphoto");
    /**
     * 获取最后一次备份
     */
    public static final Uri LAST_BACKUP_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/getlastbackup");
    /**
     * 获取今天备份的数据
     */
    public static final Uri TODAY_BACKUP_URI = Uri.parse("content://com.qihoo.yunpan.provider.group/backupfiles/gettodaybackup");

    /**
     * 备份文件类型
     */
    public static final String TYPE = "type";

    public static final String OPERATE_TYPES = "operate_types";

    /**
     * The status column of this table. CacheTaskDao and GroupInfoDao also write a column named
     * status, but in their own tables and not through this constant.
     */
    public static final String STATUS = "status";
    // 目标文件夹
    public static final String PID = "pid";
    /**
     * 图片的路径Data
     */
    public static final String DATA = "_data";
    /**
     * 文件大小
     */
    public static final String SIZE = "_size";
    /**
     * 显示名称
     */
    public static final String DISPLAY_NAME = "_display_name";
    /**
     * 所在相册的名称
     */
    public static final String BUCKET_DISPLAY_NAME = "bucket_display_name";
    /**
     * 相册id
     */
    public static final String BUCKET_ID = "bucket_id";
    /**
     * 添加的时间戳
     */
    public static final String DATE_ADDED = "date_added";
    /**
     * 修改的时间戳
     */
    public static final String DATE_MODIFIED = "date_modified";
    /**
     * 拍摄的时间戳
     */
    public static final String DATE_TAKEN = "datetaken";


}
