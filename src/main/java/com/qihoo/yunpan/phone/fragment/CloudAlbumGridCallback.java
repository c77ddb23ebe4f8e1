/*
 * Receives the result of loading the category grid. On success it stores the list on the fragment,
 * creates the category adapter on first use, and switches the visible controls from the category
 * bottom menu to the album bottom menu. On failure it hides the progress and list views. Both
 * paths do nothing once the fragment is detached.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

/**
 * 图片分类列表的加载回调
 *
 */
class CloudAlbumGridCallback implements ResultCallback {

    /**
     * Loads the photo category grid; results apply only while categoryType is "1".
     */
    final CloudAlbumFragment cloudAlbumFragment;
    /**
     * Attached to the category adapter on every success, so a reused adapter always gets this
     * request's listener.
     */
    final ActionListener adapterListener;
    /**
     * Passed unchanged to the adapter's setItems.
     */
    final int requestType;

    CloudAlbumGridCallback(CloudAlbumFragment cloudAlbumFragment, ActionListener adapterListener, int requestType) {
        this.cloudAlbumFragment = cloudAlbumFragment;
        this.adapterListener = adapterListener;
        this.requestType = requestType;
    }

    @Override
    public Object onSuccess(Object obj) {
        if (this.cloudAlbumFragment.isAdded() && this.cloudAlbumFragment.categoryType.equals(String.valueOf(1))) {
            ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.progressView);
            // The result is cast without a check, so a result that is not an ArrayList throws
            // ClassCastException.
            this.cloudAlbumFragment.categoryItems = (ArrayList) obj;
            // The adapter is built only once; later loads reuse it and replace its items through
            // setItems below.
            if (this.cloudAlbumFragment.categoryAdapter == null) {
                this.cloudAlbumFragment.categoryAdapter = new CloudAlbumAdapter(this.cloudAlbumFragment, this.cloudAlbumFragment.getActivity(), this.cloudAlbumFragment.listView, this.cloudAlbumFragment.categoryItems);
            }
            this.cloudAlbumFragment.categoryAdapter.setSelectionListener(this.adapterListener);
            this.cloudAlbumFragment.categoryAdapter.setItems(this.cloudAlbumFragment.categoryItems, this.requestType);
            // The album segment is shown only when the returned list has entries.
            if (this.cloudAlbumFragment.categoryItems.isEmpty()) {
                ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.albumSegment);
            } else {
                ViewUtils.setVisibility(View.VISIBLE, this.cloudAlbumFragment.albumSegment);
            }
            this.cloudAlbumFragment.albumBottomMenu.setVisibility(View.VISIBLE);
            ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.categoryBottomMenu);
            if (this.cloudAlbumFragment.listView != null) {
                this.cloudAlbumFragment.listView.setAdapter(this.cloudAlbumFragment.categoryAdapter);
            }
            this.cloudAlbumFragment.categoryAdapter.notifyDataSetChanged();
            // The empty-state views are cleared only when the adapter reports items; with zero
            // items the current empty state is left as it is.
            if (this.cloudAlbumFragment.categoryAdapter.getCount() > 0) {
                this.cloudAlbumFragment.restoreAlbumView();
                this.cloudAlbumFragment.hideEmptyView();
                this.cloudAlbumFragment.emptyContainer.removeAllViews();
                ViewUtils.setVisibility(View.VISIBLE, this.cloudAlbumFragment.pullRefreshList);
            }
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        if (this.cloudAlbumFragment.isAdded()) {
            ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.progressView);
            ViewUtils.setVisibility(View.GONE, this.cloudAlbumFragment.pullRefreshList);
        }
        return null;
    }
}
