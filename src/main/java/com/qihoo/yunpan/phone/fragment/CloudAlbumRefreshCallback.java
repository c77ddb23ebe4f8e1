package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.ArrayList;

/**
 * CloudAlbumFragment 的刷新回调
 *
 */
class CloudAlbumRefreshCallback extends OperationListenerAdapter<ArrayList<FileNode>> {

    final CloudAlbumFragment cloudAlbumFragment;

    CloudAlbumRefreshCallback(CloudAlbumFragment cloudAlbumFragment) {
        this.cloudAlbumFragment = cloudAlbumFragment;
    }

    /**
     * Paging resets first, then the category type picks the reload. Type 1 reloads photos or
     * records depending on viewMode; other types reload by type. Both keep the current album count
     * as the length.
     */
    @Override
    public void onNodeUpdated(FileNode node) {
        this.cloudAlbumFragment.resetPage(0);
        String type = String.valueOf(this.cloudAlbumFragment.serviceHub.getCategoryService().category.getCategoryType());
        if (Integer.valueOf(type).intValue() == 1) {
            if (this.cloudAlbumFragment.viewMode == 0) {
                this.cloudAlbumFragment.loadDataList("0", "300", true);
            } else {
                this.cloudAlbumFragment.loadRecords(this.cloudAlbumFragment.records, 0, this.cloudAlbumFragment.albumAdapter.getCount(), false);
            }
        } else {
            this.cloudAlbumFragment.loadByType(type, 0, this.cloudAlbumFragment.albumAdapter.getCount());
        }
    }
}
