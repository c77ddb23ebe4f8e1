/*
 * Runs the download once the traffic warning is confirmed. It takes the nodes that
 * DownloadFragment.start stored, orders them by modifyTime with the newest first, hands them to
 * the task manager and then tells the fragment's listener.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 回调函数
 */
class DownloadCallback implements TrafficWarningCallback {

    final DownloadFragment owner;

    DownloadCallback(DownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Depends on start() having set owner.nodes. Copying the nodes into an array lets
        // Arrays.sort reorder them without changing the fragment's list.
        FileNode[] nodes = new FileNode[owner.nodes.size()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = owner.nodes.get(i);
        }
        //排序
        Arrays.sort(nodes, new ItemSizeComparator(this));
        ArrayList<FileNode> files = new ArrayList<FileNode>();
        for (FileNode node : nodes) {
            files.add(node);
        }
        //下载
        owner.mGlobalManager.getTaskManager().downloadFiles(files,
                                                          AppPaths.pcAlbumDir, true, 1);
        // Completion is reported with null as soon as downloadFiles returns, not when the
        // downloads finish.
        if (owner.mListener != null) {
            owner.mListener.onCompleted(null);
        }
    }

    @Override
    public void onCancel() {
        
    }
}
