/*
 * Opens a tapped folder in the directory picker. It appends the folder name and a slash to
 * currentDir, records the folder's nid, reloads the listing and refreshes the path shown.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

/**
 * 类SelectGroupDirItemClickListener.java : ListView单击监听
 *
 */
final class SelectGroupDirItemClickListener extends DebouncedItemClickListener {
    final SelectGroupDirActivity activity;

    SelectGroupDirItemClickListener(SelectGroupDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedItemClick(View view, int position) {
        GroupFile file = activity.groupFiles.get(position);
        // currentDir must already end with "/": from "/a/", a tap on folder "b" gives "/a/b/".
        activity.currentDir = activity.currentDir + file.getFname() + "/";
        activity.currentNid = file.nid;
        activity.loadDir(true, activity.currentDir);

        // The path text is refreshed after the load is started, using the updated currentDir.
        activity.refreshPath();
    }

}
