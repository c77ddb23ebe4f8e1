/*
 * On every scroll callback, passes the first visible position to the fragment's list view so its
 * pinned letter header can follow. Changes of scroll state are ignored.
 */
package com.qihoo360.groupshare.sharenearby;

import android.widget.AbsListView;

/** Keeps the contact list's pinned letter header in step with scrolling. */
public class ContactListScrollListener implements AbsListView.OnScrollListener {
    private final ContactSelectFragment fragment;

    public ContactListScrollListener(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ContactSelectFragment.getListView(fragment).updatePinnedHeader(firstVisibleItem);
    }
}
