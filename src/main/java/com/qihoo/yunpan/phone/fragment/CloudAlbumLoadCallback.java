/*
 * Applies the result of an album listing load to the fragment. On success for the category still
 * selected, it updates the static paging offset, fills the list adapter and switches menus, empty
 * text, network layout and progress view. On failure it shows the network layout and hides the
 * list and menus. Every path reads and writes fragment fields directly.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

class CloudAlbumLoadCallback implements ResultCallback {
    final CloudAlbumFragment fragment;
    final String albumId;
    final boolean isRefresh;

    CloudAlbumLoadCallback(CloudAlbumFragment fragment, String albumId, boolean isRefresh) {
        this.fragment =fragment;
        this.albumId=albumId;
        this.isRefresh=isRefresh;
    }
    @Override
    public Object onSuccess(Object result) {
        // A result for a category the user has since left is dropped, and then even
        // onRefreshComplete is skipped.
        if (fragment.categoryType.equals(albumId)) {
            ArrayList albumInfos = (ArrayList) result;
            if (!albumInfos.isEmpty()) {
                // startOffset is static, so it is shared by all instances. When the adapter holds
                // exactly 100 entries, startOffset advances by 100 (0 to 100). Otherwise it is set
                // to the size of this result. An empty adapter leaves startOffset unchanged.
                if (fragment.fileListAdapter.getCount() != 0) {
                    if (fragment.fileListAdapter.getCount() == 100)
                        CloudAlbumFragment.startOffset += 100;
                    else
                        CloudAlbumFragment.startOffset = albumInfos.size();
                }
                // This check must run before setItems below, which passes albumId to the adapter;
                // the adapter is only reattached when it last held another folder.
                if (!fragment.fileListAdapter.folderId.equals(albumId))
                    fragment.listView.setAdapter(fragment.fileListAdapter);
                fragment.fileListAdapter.setItems(albumInfos, albumId, 0);
                ViewUtils.setVisibilities(View.GONE, fragment.albumBottomMenu, fragment.networkLayout, fragment.emptyText);
                ViewUtils.setVisibilities(View.VISIBLE, fragment.categoryBottomMenu, fragment.pullRefreshList);
            } else {
                fragment.fileListAdapter.setItems(albumInfos, albumId, 0);
                // With no rows after setItems, the adapter is bound again so the list shows the
                // empty state.
                if (fragment.fileListAdapter.getCount() == 0)
                    fragment.listView.setAdapter(fragment.fileListAdapter);
                ViewUtils.setVisibilities(View.GONE, fragment.albumSegment);
                ViewUtils.setVisibilities(View.GONE, fragment.albumBottomMenu);
                ViewUtils.setVisibilities(View.GONE, fragment.categoryBottomMenu);
                ViewUtils.setVisibilities(View.GONE, fragment.pullRefreshList);
                // On a pull-to-refresh that returns nothing, the empty text and network layout
                // stay as they were.
                if(!isRefresh) {
                    ViewUtils.setVisibilities(View.GONE, fragment.emptyText);
                    ViewUtils.setVisibilities(View.VISIBLE, fragment.networkLayout);
                }
            }
            // Only an empty refresh leaves the progress view showing; e.g. a first load with zero
            // items still hides it.
            if (!isRefresh || !albumInfos.isEmpty()) {
                ViewUtils.setVisibilities(View.GONE, fragment.progressView);
            }
            // Both footers are removed before the album footer is added, so repeated loads never
            // stack a second footer.
            fragment.listView.removeFooterView(fragment.albumFooter);
            fragment.listView.removeFooterView(fragment.categoryFooter);
            fragment.listView.addFooterView(fragment.albumFooter);
            fragment.pullRefreshList.onRefreshComplete();
        }
        return null;
    }

    @Override
    public Object onFailure(Object result) {
        ViewUtils.setVisibilities(View.GONE, fragment.progressView);
        ViewUtils.setVisibilities(View.VISIBLE, fragment.pullRefreshList);
        // The adapter is only rebound when it holds nothing; rows already shown stay in place on
        // failure.
        if (fragment.fileListAdapter.getCount() == 0)
            fragment.listView.setAdapter(fragment.fileListAdapter);
        ViewUtils.setVisibilities(View.GONE, fragment.albumBottomMenu);
        ViewUtils.setVisibilities(View.GONE, fragment.categoryBottomMenu);
        ViewUtils.setVisibilities(View.GONE, fragment.pullRefreshList);
        ViewUtils.setVisibilities(View.GONE, fragment.emptyText);
        ViewUtils.setVisibilities(View.VISIBLE, fragment.networkLayout);
        // Unlike success, this runs for any category, so a failed stale load still ends the
        // refresh spinner.
        fragment.pullRefreshList.onRefreshComplete();
        return null;
    }
}
