/*
 * Completion callback for an album file operation, built with a type code. For type 3 it refreshes
 * the last chosen category: category 1 reloads the time album or the paged list from offset 0
 * depending on view mode, while other categories drop the selected rows locally. Every completion,
 * of any type, ends by resetting the fragment's bottom bar to SELECT_NONE.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

class AlbumOperationCallback extends OperationListenerAdapter<List<FileNode>> {
    final CloudAlbumFragment albumFragment;
    final int type;

    AlbumOperationCallback(CloudAlbumFragment fragment, int i) {
        this.albumFragment = fragment;
        this.type = i;
    }

    @Override
    public void onCompleted(List<FileNode> list) {
        Logger.debug("w.w", "onSuccess");
        if (this.type == 3) {
            String valueOf = String.valueOf(this.albumFragment.coreManager.getAppState().dataCache.getLastChooseCategory());
            // categoryType is updated to the category before any reload starts.
            this.albumFragment.categoryType = valueOf;
            if (Integer.valueOf(valueOf).intValue() == 1) {
                if (this.albumFragment.viewMode == 0) {
                    this.albumFragment.loadTimeAlbum(CloudAlbumFragment.TIME_ALBUM_TYPE, CloudAlbumFragment.TIME_ALBUM_COUNT, true);
                } else {
                    // The shared static offset is reset so paging restarts from the first page.
                    CloudAlbumFragment.startOffset = 0;
                    this.albumFragment.loadPagedNodes(this.albumFragment.host, CloudAlbumFragment.startOffset, CloudAlbumFragment.PAGE_SIZE, true);
                }
            } else {
                // Other categories drop the selected rows locally instead of refetching, and fetch
                // again only once the list is empty.
                this.albumFragment.fileListAdapter.removeItems(this.albumFragment.fileListAdapter.getSelectedItems());
                if (this.albumFragment.fileListAdapter.getCount() == 0) {
                    // Show the empty text, hide the network
                    // layout, then reload from offset 0.
                    ViewUtils.setVisibilities(View.VISIBLE, new View[]{this.albumFragment.emptyText});
                    ViewUtils.setVisibilities(View.GONE, new View[]{this.albumFragment.networkLayout});
                    this.albumFragment.loadCategoryPage(valueOf, 0, CloudAlbumFragment.PAGE_SIZE);
                }
            }
        }
        // Both calls run for every type, including the paths that just started a reload.
        this.albumFragment.showBottomMode(CloudAlbumFragment.SELECT_NONE);
        this.albumFragment.setBottomMode(CloudAlbumFragment.SELECT_NONE);
    }
}
