/*
 * Writes a folder listing to the local database on a background thread and, in most cases, reloads
 * the current folder for the UI. An empty list clears the children stored under name; a non-empty
 * list is converted with FileUtils.toGroupContentValues for path and inserted, stopping there when
 * fileNames is null. After the write it re-queries currentFiles, waits 300 ms and posts message
 * 114 with (isMove, false), but only when path equals the activity's current path. Any exception
 * is printed and swallowed.
 */
package com.qihoo.yunpan.group;

import android.content.ContentValues;
import android.util.Pair;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

final class SaveFilesThread extends Thread {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /** 文件列表 */
    private final ArrayList files;

    /** 文件列表为空时交给数据库清除的名称 */
    private final String name;

    /** 文件存储路径 */
    private final String path;

    /** 为null时写入数据库后不再刷新 */
    private final List fileNames;

    private final boolean isMove;

    SaveFilesThread(final GFileListActivity activity,
            final ArrayList files,
            final String name,
            final String path,
            final List fileNames,
            final boolean isMove) {
        this.activity = activity;
        this.files = files;
        this.name = name;
        this.path = path;
        this.fileNames = fileNames;
        this.isMove = isMove;
    }

    @Override
    public void run() {
        try {
            // The fileNames null check applies only to the insert branch; after a delete, the
            // reload always follows.
            if (files.isEmpty()) {
                activity.groupDao.deleteChildrenByPid(name);
            } else {
                final ContentValues[] values =
                        FileUtils.toGroupContentValues(files, path);
                activity.groupDao.insertValues(values);
                if (fileNames == null) {
                    return;
                }
            }
            if (activity.groupDao != null) {
                ArrayList<GroupFile> list = null;
                // 读取数据库
                list = activity.groupDao.queryChildFiles(activity.groupId,
                                activity.currentNid);
                activity.currentFiles = list;
                try {
                    sleep(300);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
                // 仅刷新当前目录
                if (path != null && activity.currentPath != null
                        && path.equals(activity.currentPath)) {
                    activity.uiHandler.obtainMessage(
                            114,
                            new Pair<Boolean, Boolean>(isMove, false)).sendToTarget();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
