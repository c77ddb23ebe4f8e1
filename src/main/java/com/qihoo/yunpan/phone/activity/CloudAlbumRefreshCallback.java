package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/**
 * After an action on the picked photos (mode: download, send or delete) ends: leaves picking and
 * loads the album again.
 */
class CloudAlbumRefreshCallback extends OperationListenerAdapter<List<FileNode>> {
    final CloudAlbumNodeActivity activity;
    final int mode;

    CloudAlbumRefreshCallback(CloudAlbumNodeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCompleted(List<FileNode> target) {
        activity.switchMode(CloudAlbumNodeActivity.MODE_NONE);
        if (mode == CloudAlbumNodeActivity.MODE_DELETE) {
            activity.loadAlbum(CloudAlbumNodeActivity.nodeId, CloudAlbumNodeActivity.nodeName);
        }
    }
}
