/*
 * Loads the current folder from the local database on a background thread: it queries groupDao for
 * the children of the activity's groupId and currentNid, stores the result in currentFiles, waits
 * 300 ms, then posts message 114 with a (showProgress, true) pair to uiHandler. When groupDao is
 * null, nothing is read or posted.
 */
package com.qihoo.yunpan.group;

import android.util.Pair;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;

final class LoadFilesThread extends Thread {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /** 随消息发送的第一个标志 */
    private final boolean showProgress;

    /** 随消息发送的第二个标志，始终为true */
    private final boolean forceReload;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     * @param showProgress 随消息发送的第一个标志
     */
    LoadFilesThread(final GFileListActivity activity,
            final boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.forceReload = true;
    }

    @Override
    public void run() {
        if (activity.groupDao != null) {
            ArrayList<GroupFile> list = null;
            // 读取数据库
            list = activity.groupDao.queryChildFiles(activity.groupId,
                    activity.currentNid);
            activity.currentFiles = list;
            try {
                // An interrupted wait only prints the trace; the message is still sent.
                sleep(300);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            activity.uiHandler.obtainMessage(
                    114,
                    new Pair<Boolean, Boolean>(showProgress, forceReload))
                    .sendToTarget();
        }
    }
}
