/*
 * Handles one page of a category file listing for the fragment, tagged with the folderId it was
 * requested for and a requestType. On success it writes requestType 0 results to the node
 * manager's category store, pushes the items into the file list adapter, and swaps the bottom
 * menus, the footers and the empty text. On failure it resets the footer, shows a network toast
 * and, for requestType 0, calls loadCategoryInfo. Both paths clear footerLoading and ignore
 * replies whose folderId no longer matches categoryType.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

/**
 * 列表信息返回的回调
 *
 */
class CloudAlbumListCallback implements ResultCallback {

    final CloudAlbumFragment cloudAlbumFragment;
    /**
     * The category id this request was made for; it is compared with categoryType and parsed as an
     * integer to choose the empty-state text.
     */
    final String folderId;
    final int requestType;

    CloudAlbumListCallback(CloudAlbumFragment cloudAlbumFragment, String folderId, int requestType) {
        this.cloudAlbumFragment = cloudAlbumFragment;
        this.folderId = folderId;
        this.requestType = requestType;
    }

    @Override
    public Object onSuccess(Object obj) {
        // Results for a category other than categoryType are dropped, so a late reply cannot replace
        // the list now shown.
        if (this.cloudAlbumFragment.categoryType.equals(this.folderId)) {
            this.cloudAlbumFragment.footerLoading = false;
            ArrayList items = (ArrayList) obj;
            // Only requestType 0 results go to insertCategoryByType, and this includes an empty
            // list.
            if (this.requestType == 0) {
                this.cloudAlbumFragment.coreManager.getNodeManager().insertCategoryByType(items, this.folderId);
            }
            if (!items.isEmpty()) {
                // startOffset becomes this page's size only when the adapter already held items
                // before setItems. For example, a 20-item page arriving with 40 items shown sets
                // it to 20, while a first page into an empty adapter leaves it unchanged.
                if (this.cloudAlbumFragment.fileListAdapter.getCount() != 0) {
                    CloudAlbumFragment.startOffset = items.size();
                }
                // The adapter is reattached only when it last held a different folderId.
                if (!this.cloudAlbumFragment.fileListAdapter.folderId.equals(this.folderId)) {
                    this.cloudAlbumFragment.listView.setAdapter(this.cloudAlbumFragment.fileListAdapter);
                }
                this.cloudAlbumFragment.fileListAdapter.setItems(items, this.folderId, this.requestType);
                ViewUtils.setVisibility(View.VISIBLE, this.cloudAlbumFragment.pullRefreshList);
                ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.albumBottomMenu, this.cloudAlbumFragment.networkLayout, this.cloudAlbumFragment.albumSegment, this.cloudAlbumFragment.emptyText);
                ViewUtils.setVisibility(View.VISIBLE, this.cloudAlbumFragment.categoryBottomMenu);
                // Both footers are removed before the album footer is added again, so repeated
                // replies do not stack duplicate footers.
                this.cloudAlbumFragment.listView.removeFooterView(this.cloudAlbumFragment.albumFooter);
                this.cloudAlbumFragment.listView.removeFooterView(this.cloudAlbumFragment.categoryFooter);
                this.cloudAlbumFragment.listView.addFooterView(this.cloudAlbumFragment.albumFooter);
            } else {
                // An empty requestType 0 reply still goes to setItems and leaves no footer. For
                // any other requestType the current items stay and only the album footer is
                // restored.
                if (this.requestType == 0) {
                    this.cloudAlbumFragment.listView.removeFooterView(this.cloudAlbumFragment.albumFooter);
                    this.cloudAlbumFragment.listView.removeFooterView(this.cloudAlbumFragment.categoryFooter);
                    this.cloudAlbumFragment.fileListAdapter.setItems(items, this.folderId, this.requestType);
                } else {
                    this.cloudAlbumFragment.listView.removeFooterView(this.cloudAlbumFragment.albumFooter);
                    this.cloudAlbumFragment.listView.removeFooterView(this.cloudAlbumFragment.categoryFooter);
                    this.cloudAlbumFragment.listView.addFooterView(this.cloudAlbumFragment.albumFooter);
                }
                // Empty text is set only when the adapter ends up empty. folderId 2, 3 and 4 each
                // have their own string, any other id keeps the previous text, and a non-numeric
                // id throws NumberFormatException.
                if (this.cloudAlbumFragment.fileListAdapter.getCount() == 0) {
                    this.cloudAlbumFragment.listView.setAdapter(this.cloudAlbumFragment.fileListAdapter);
                    ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.albumBottomMenu, this.cloudAlbumFragment.albumSegment, this.cloudAlbumFragment.categoryBottomMenu);
                    if (Integer.valueOf(this.folderId).intValue() == 2) {
                        this.cloudAlbumFragment.emptyText.setText(R.string.category_docu_empty);
                    } else if (Integer.valueOf(this.folderId).intValue() == 3) {
                        this.cloudAlbumFragment.emptyText.setText(R.string.category_music_empty);
                    } else if (Integer.valueOf(this.folderId).intValue() == 4) {
                        this.cloudAlbumFragment.emptyText.setText(R.string.category_video_empty);
                    }
                    ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.networkLayout);
                    ViewUtils.setVisibility(View.VISIBLE, this.cloudAlbumFragment.emptyText);
                }
            }
            // Whichever branch ran, the progress view is hidden and the pull-to-refresh list is
            // told that the refresh has finished.
            ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.progressView);
            ViewUtils.setVisibility(View.VISIBLE, this.cloudAlbumFragment.pullRefreshList);
            this.cloudAlbumFragment.pullRefreshList.onRefreshComplete();
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        // On failure the current items stay. A fresh load falls back to the kept first page,
        // and the footer is reset as on success.
        if (!this.cloudAlbumFragment.categoryType.equals(this.folderId)) {
            return null;
        }
        this.cloudAlbumFragment.footerLoading = false;
        // Unlike success, failure hides the segment but leaves the item list and the bottom menus
        // as they are.
        ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.albumSegment);
        this.cloudAlbumFragment.listView.removeFooterView(this.cloudAlbumFragment.albumFooter);
        this.cloudAlbumFragment.listView.removeFooterView(this.cloudAlbumFragment.categoryFooter);
        this.cloudAlbumFragment.listView.addFooterView(this.cloudAlbumFragment.albumFooter);
        // The toast needs an attached activity; the footer changes above run even without one.
        if (this.cloudAlbumFragment.getActivity() != null) {
            ViewUtils.showToast(this.cloudAlbumFragment.getActivity(), R.string.network_disabled);
        }
        if (this.requestType == 0) {
            this.cloudAlbumFragment.loadCategoryInfo(this.folderId, false);
        }
        return null;
    }
}
