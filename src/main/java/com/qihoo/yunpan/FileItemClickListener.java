/*
 * Opens a downloaded local file when its row is tapped, using the file that FileListAdapter stored
 * in the row's FileItemHolder tag.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.util.FileUtils;

/**
 * 本地文件点击事件
 *
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadManagerActivity activity;

    /**
     * 构造方法
     * @param activity
     */
    FileItemClickListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * 打开本地文件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItemHolder localFileItemHolder = (FileItemHolder) view.getTag();
        // Rows without a holder tag are ignored; otherwise the file's path is passed, along with
        // the activity, to FileUtils.openLocalFile.
        if (localFileItemHolder != null) {
            FileUtils.openLocalFile(localFileItemHolder.file.getPath(), this.activity);
        }
    }
}
