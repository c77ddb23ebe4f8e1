/*
 * Click handler that closes updateDialog and opens GFileMoveActivity for a move. It forwards the
 * three lists it was given as string-list extras, along with the group's gid, gcid and gname, the
 * activity's current path as currPath and the source path as path. The activity is started for a
 * result with request code 130, so its reply arrives in GFileListActivity's onActivityResult under
 * that code.
 */
package com.qihoo.yunpan.group;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class MoveFilesClickListener implements View.OnClickListener {
    /** GFileListActivity对象 */
    private final GFileListActivity activity;

    /** 文件夹名字 */
    private final ArrayList folderNames;

    /** 文件名字 */
    private final ArrayList fileNames;

    /** 文件类型 */
    private final ArrayList fileTypes;

    /** 所属目录 */
    private final String path;

    /**
     * 构造函数
     * @param activity GFileListActivity对象
     * @param folderNames ArrayList
     * @param fileNames ArrayList
     * @param fileTypes ArrayList
     * @param path 所属目录
     */
    MoveFilesClickListener(final GFileListActivity activity,
                                  final ArrayList folderNames,
                                  final ArrayList fileNames,
                                  final ArrayList fileTypes,
                                  final String path) {
        this.activity = activity;
        this.folderNames = folderNames;
        this.fileNames = fileNames;
        this.fileTypes = fileTypes;
        this.path = path;
    }

    @Override
    public void onClick(final View ignored) {
        if (activity.updateDialog != null) {
            activity.updateDialog.dismiss();
        }
        // 移动到
        final Intent intent =
                new Intent(activity, GFileMoveActivity.class);
        // The lists are raw ArrayLists passed as string-list extras, so they must hold only String
        // values for the receiver to read them.
        intent.putStringArrayListExtra(
                "folderNames", folderNames);
        intent.putStringArrayListExtra(
                "fileNames", fileNames);
        intent.putStringArrayListExtra(
                "fileType", fileTypes);
        intent.putExtra("gid", activity.groupId);
        intent.putExtra("gcid", activity.groupCloudId);
        intent.putExtra("gname", activity.groupName);
        intent.putExtra("currPath", activity.currentPath);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 130);
    }
}
