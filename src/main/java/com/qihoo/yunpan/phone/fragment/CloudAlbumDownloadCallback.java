/*
 * Listens for the result of an operation on the fragment: on completion it leaves multi-select
 * through setBottomMode(SELECT_NONE) and resets the paging offset, and on failure it only adds a
 * log line after the base handling.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/**
 * 操作完成后重置 CloudAlbumFragment 菜单和列表的回调
 *
 */
class CloudAlbumDownloadCallback extends OperationListenerAdapter<List<FileNode>> {

    final CloudAlbumFragment cloudAlbumFragment;

    CloudAlbumDownloadCallback(CloudAlbumFragment cloudAlbumFragment) {
        this.cloudAlbumFragment = cloudAlbumFragment;
    }

    @Override
    public void onCompleted(List<FileNode> list) {
        this.cloudAlbumFragment.setBottomMode(CloudAlbumFragment.SELECT_NONE);
        // startOffset is static, so this reset is shared by every CloudAlbumFragment instance.
        CloudAlbumFragment.startOffset = 0;
    }

    @Override
    public void onFailed() {
        super.onFailed();
        Logger.error("CloudAlbumFragment", "onFailure: ");
    }
}
