/*
 * Static helpers for photo auto-backup settings. They join lists of bucket ids into one
 * comma-separated string and split it again, store and read that string in the app config, derive
 * default ids from bucket names, queue a backup task, and apply the pause and Wi-Fi-only flags to
 * the auto-backup uploader. enqueueBackup reads the saved ids through loadAutoBackupBucketIds and
 * joins them back with toCommaSeparated before queuing the task.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.core.constants.AppConstants;
import com.qihoo.yunpan.core.beans.BackupTaskBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * 照片设置辅助
 */
public class BackupBucketHelper {

    private static final String TAG = "AlbumBucketHelper";

    /**
     * Returns null, not an empty string, for a null or empty list; otherwise it joins the entries
     * with commas, so [a, b] gives "a,b".
     */
    public static String toCommaSeparated(ArrayList<String> pathList) {
        String bucketIds = null;
        if (pathList != null && pathList.size() != 0) {
            StringBuffer sbCommaPaths = new StringBuffer();
            for (String path : pathList) {
                sbCommaPaths.append(path);
                sbCommaPaths.append(",");
            }
            // Removes the comma added after the last entry; this is valid because the list holds
            // at least one entry here.
            sbCommaPaths.delete(sbCommaPaths.length() - 1, sbCommaPaths.length());
            bucketIds = sbCommaPaths.toString();
        }
        return bucketIds;
    }


    /**
     * 获取缺省的默认上传文件夹ID序列
     */
    public static final ArrayList<String> getDefaultBucketIds() {
        ArrayList<String> list = new ArrayList<String>();
        List<String> bucketNames = new ArrayList<String>(Arrays.asList(AppConstants.DEFAULT_BUCKET_NAMES));
        for (String bucketName : bucketNames) {
            // Each default id is the hash code of the bucket name lower-cased with the default
            // locale, so a name maps to the same id only under the same locale rules.
            String id = String.valueOf(bucketName.toLowerCase(Locale.getDefault()).hashCode());
            list.add(id);
        }
        return list;
    }

    /**
     * 获取自动备份目录
     */
    public static final ArrayList<String> loadAutoBackupBucketIds(AppContext context) {
        ArrayList<String> list = null;
        String bucketIds = context.config.getAutoBackupBucketIds();
        Logger.log(TAG, "get auto backup bucketids " + bucketIds);
        // Returns null, not an empty list, when nothing is saved. StringTokenizer skips empty
        // fields, so "a,,b" yields just a and b.
        if (!TextUtils.isEmpty(bucketIds)) {
            StringTokenizer st = new StringTokenizer(bucketIds, ",");
            list = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
        }
        return list;
    }

    public static void enqueueBackup(Context context, GlobalManager globalMgr, boolean add, boolean replace) {
        // Nothing is queued when add is false.
        if (add) {
            //自动备份
            BackupTaskBean task = new BackupTaskBean();
            task.add = add;
            task.replace = replace;
            task.targetDir = AppConstants.PHOTO_BACKUP_DIR;
            task.state = 0;
            // If no ids are saved, the loaded list is null, so the task's bucketIds is null too.
            task.bucketIds = toCommaSeparated(loadAutoBackupBucketIds((AppContext) context.getApplicationContext()));
            globalMgr.getMediaObserver().addBackupTask(task);
        }
    }

    /**
     * 根据暂停与仅WiFi设置应用照片备份状态
     */
    public static void applyBackupSettings(GlobalManager globalMgr, boolean backupWifiOnly ,
                         boolean paused) {
        if (globalMgr != null) {
            // Paused together with Wi-Fi-only takes precedence. When neither flag is set, no
            // uploader method is called.
            if (paused && backupWifiOnly) {

                globalMgr.getAutoBackupUploader().applyPausedWifiOnly();

            } else if (paused) {

                globalMgr.getAutoBackupUploader().applyPaused();

            } else if (backupWifiOnly) {

                globalMgr.getAutoBackupUploader().applyWifiOnly();

            }

        }
    }

    /**
     * 保存自动备份配置的目录
     */
    public static final void saveAutoBackupBucketIds(ArrayList<String> list, AppContext context) {
        String bucketIds = toCommaSeparated(list);
        // A null or empty list is not saved, so the previous config value stays in place.
        if (!TextUtils.isEmpty(bucketIds)) {
            Logger.log(TAG, "save auto backup bucketids " + (bucketIds));
            context.config.setAutoBackupBucketIds(bucketIds);
        }
    }

    public static final String getDefaultBucketIdsString() {
        return toCommaSeparated(getDefaultBucketIds());
    }

}
