/*
 * When a node is updated, resets the static startOffset to 0 and reloads whatever the fragment is
 * showing. The last chosen category in the app's data cache picks the path. Category 1 in viewMode
 * 0 reloads the time album, category 1 in any other mode reloads the paged grid, and anything else
 * reloads that category's list.
 */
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

    @Override
    public void onNodeUpdated(FileNode node) {
        CloudAlbumFragment.startOffset = 0;
        String type = String.valueOf(this.cloudAlbumFragment.coreManager.getAppState().dataCache.getLastChooseCategory());
        if (Integer.valueOf(type).intValue() == 1) {
            if (this.cloudAlbumFragment.viewMode == 0) {
                this.cloudAlbumFragment.loadTimeAlbum(CloudAlbumFragment.TIME_ALBUM_TYPE, CloudAlbumFragment.TIME_ALBUM_COUNT, true);
            } else {
                // Both reloads start at 0 and pass the count the adapter currently holds; for
                // example, 60 grid items reload with 0 and 60, so the range already shown is
                // fetched in one request.
                this.cloudAlbumFragment.loadPagedNodes(this.cloudAlbumFragment.host, 0, this.cloudAlbumFragment.categoryAdapter.getItemCount(), false);
            }
        } else {
            this.cloudAlbumFragment.loadCategory(type, 0, this.cloudAlbumFragment.fileListAdapter.getCount());
        }
    }
}
