/*
 * Confirm handler for the traffic warning of a FavoriteDownloadTask. It copies the task's items,
 * orders them by modification time with the newest first, and queues them all for download into
 * AppPaths.pcAlbumDir. It then reports completion to the task's listener, if one is set.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

import java.util.ArrayList;
import java.util.Arrays;

class DownloadConfirmListener implements TrafficWarningCallback {
    final FavoriteDownloadTask owner;

    DownloadConfirmListener(FavoriteDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        FileNode[] items1 = new FileNode[owner.items.size()];
        for (int i = 0; i < items1.length; i++) {
            items1[i] = owner.items.get(i);
        }
        // ItemTimeComparator puts the larger modifyTime first, and Arrays.sort on objects is
        // stable, so equal times keep their list order. Example: times 5, 9, 7 sort to 9, 7, 5.
        Arrays.sort(items1, new ItemTimeComparator(this));
        // 将数据放入下载队列
        ArrayList<FileNode> nodes = new ArrayList<>();
        for (int i = 0; i < items1.length; i++) {
            nodes.add(items1[i]);
        }
        owner.mGlobalManager.getDownloadManager().addDownloads(nodes, AppPaths.pcAlbumDir, true);

        if (owner.mListener != null) {
            owner.mListener.onCompleted(null);
        }
    }

    /**
     * Declining the warning queues nothing and notifies no one.
     */
    @Override
    public void onCancel() {
        // nothing to do
    }
}
