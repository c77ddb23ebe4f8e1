/*
 * Scans local files for the activity's sourceName on a worker thread and keeps only named files
 * without the ".qhtemp" suffix. It stores the result on the activity, then posts message 114 to
 * the activity's handler after 300 ms.
 */
package com.qihoo.yunpan;

import android.text.TextUtils;

import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.view.LeidianWebView;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地文件扫描线程
 *
 * 
 */
final class LocalFileScanThread extends Thread {

    final DownloadManagerActivity activity;

    /**
     * 构造函数
     * @param activity
     */
    LocalFileScanThread(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * 运行
     */
    @Override
    public final void run() {
        ArrayList<File> localFiles = FileUtils.listAllLocalFiles(this.activity.sourceName);
        ArrayList<File> localArrayList = new ArrayList<File>();
        // A null scan result leaves the list empty, so the activity still receives a non-null
        // files value.
        if (localFiles != null) {
            int size = localFiles.size();
            for (int i = 0; i < size; i++) {
                File localFile = localFiles.get(i);
                if ((localFile != null) && (!TextUtils.isEmpty(localFile.getName()))
                        && (!localFile.getName().endsWith(".qhtemp"))) {
                    localArrayList.add(localFile);
                }
            }
        }
        this.activity.files = localArrayList;
        this.activity.handler.sendEmptyMessageDelayed(114, 300L);
    }
}
