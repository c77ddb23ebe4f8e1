/*
 * Holds one download-list row's views and the file and position it shows, so that recycled rows
 * can be rebound and clicks can find their file.
 */
package com.qihoo.yunpan;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * 文件明细
 *
 */
final class FileItemHolder {

    ImageView iconView;

    TextView nameView;

    ImageView operateView;

    TextView sizeView;

    public File file;

    FileItemHolder(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    int position;

    final DownloadManagerActivity activity;
}
