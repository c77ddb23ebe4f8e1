package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;

import java.util.List;

/**
 * Runs after a list operation completes. Only type 3 reloads or prunes the list; every type resets
 * the menu mode to 0.
 */
class AlbumLoadCallback extends OperationListenerAdapter<List<FileNode>> {
    final CloudAlbumFragment albumFragment;
    final int type;

    AlbumLoadCallback(CloudAlbumFragment fragment, int i) {
        this.albumFragment = fragment;
        this.type = i;
    }

    @Override
    public void onCompleted(List<FileNode> list) {
        Logger.debug("w.w", "onSuccess");
        if (this.type == 3) {
            String valueOf = String.valueOf(this.albumFragment.serviceHub.getSession().settings.getAlbumId());
            // currentType is updated to the album id before any reload starts.
            this.albumFragment.currentType = valueOf;
            if (Integer.valueOf(valueOf).intValue() == 1) {
                if (this.albumFragment.viewMode == 0) {
                    this.albumFragment.loadDataList("0", "300", true);
                } else {
                    this.albumFragment.loadRecords(this.albumFragment.actionListener, CloudAlbumFragment.pageStart, 100, true);
                }
            } else {
                // Other albums drop the selected rows locally instead of refetching, and fetch
                // again only once the list is empty.
                this.albumFragment.albumAdapter.removeItems(this.albumFragment.albumAdapter.getSelectedItems());
                if (this.albumFragment.albumAdapter.getCount() == 0) {
                    // 0 is View.VISIBLE and 8 is View.GONE: show the empty text, hide the network
                    // layout, then reload from offset 0.
                    ViewUtils.setVisibilities(0, new View[]{this.albumFragment.emptyText});
                    ViewUtils.setVisibilities(8, new View[]{this.albumFragment.netLayout});
                    this.albumFragment.loadPageData(valueOf, 0, 100);
                }
            }
        }
        this.albumFragment.setMenuMode(0);
        this.albumFragment.changeMenuMode(0);
    }
}
