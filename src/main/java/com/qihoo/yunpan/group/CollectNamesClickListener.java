/*
 * Handles a confirm click by closing deleteDialog, collecting the non-null names of the non-null
 * files it was given, showing the loading dialog and passing both the full file list and the names
 * to the activity's saveFiles.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.ArrayList;

final class CollectNamesClickListener implements View.OnClickListener {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /** 文件列表 */
    private final ArrayList files;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     * @param files 文件列表
     */
    CollectNamesClickListener(
            final GFileListActivity activity,
            final ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onClick(final View view) {
        if (activity.deleteDialog != null) {
            activity.deleteDialog.dismiss();
        }
        final ArrayList<String> fileNames =
                new ArrayList<String>();
        // Null files and null names are skipped, so fileNames can be shorter than files; for three
        // files where one name is null, two names are passed on.
        for (final GroupFile file : (ArrayList<GroupFile>) files) {
            if (file != null) {
                // 文件名
                final String fileName = file.getName();
                if (fileName != null) {
                    fileNames.add(fileName);
                }
            }
        }
        activity.loadingDialog.show();
        activity.saveFiles(files, fileNames);
    }
}
