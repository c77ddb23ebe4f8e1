/*
 * Receives the album refresh that AlbumPageLoadCallback.onError requests, and works on that
 * callback's fragment and filter. On success the returned list replaces categoryItems and is set
 * into the adapter from position 0. On error only the progress view and footers are reset, and
 * categoryItems and the adapter stay as they were. Neither path does anything once the fragment is
 * no longer added.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

class AlbumReloadCallback
  implements ResultCallback
{
  AlbumReloadCallback(AlbumPageLoadCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public Object onSuccess(Object results) {
    if (this.parent.fragment.isAdded()) {
      // The result is cast to ArrayList, so the refresh must deliver one.
      this.parent.fragment.categoryItems = ((ArrayList)results);
      if (this.parent.fragment.categoryAdapter == null) {
        this.parent.fragment.categoryAdapter = new CloudAlbumAdapter(this.parent.fragment, this.parent.fragment.getActivity(), this.parent.fragment.listView, this.parent.fragment.categoryItems);
      }
      this.parent.fragment.categoryAdapter.setSelectionListener(this.parent.filter);
      this.parent.fragment.albumBottomMenu.setVisibility(View.VISIBLE);
      ViewUtils.setVisibility(View.GONE, new View[] { this.parent.fragment.categoryBottomMenu });
      // setAdapter runs only while the adapter holds no items; otherwise the list keeps its
      // current adapter binding.
      if (this.parent.fragment.categoryAdapter.getCount() == 0) {
        this.parent.fragment.listView.setAdapter(this.parent.fragment.categoryAdapter);
      }
      // setItems at position 0 is used here, where the page load uses appendItems at its own
      // position.
      this.parent.fragment.categoryAdapter.setItems(this.parent.fragment.categoryItems, 0);
      ViewUtils.setVisibility(View.GONE, new View[] { this.parent.fragment.progressView });
      ViewUtils.setVisibility(View.VISIBLE, new View[] { this.parent.fragment.pullRefreshList });

      // Both footers are removed first, so categoryFooter is dropped and albumFooter is re-added
      // at the end rather than stacked on a copy already attached.
      this.parent.fragment.listView.removeFooterView(this.parent.fragment.albumFooter);
      this.parent.fragment.listView.removeFooterView(this.parent.fragment.categoryFooter);
      this.parent.fragment.listView.addFooterView(this.parent.fragment.albumFooter);
    }
    return null;
  }

  @Override
  public Object onError(Object result) {
    if (this.parent.fragment.isAdded()) {
      ViewUtils.setVisibility(View.GONE, new View[] { this.parent.fragment.progressView });
      this.parent.fragment.listView.removeFooterView(this.parent.fragment.albumFooter);
      this.parent.fragment.listView.removeFooterView(this.parent.fragment.categoryFooter);
      this.parent.fragment.listView.addFooterView(this.parent.fragment.albumFooter);
    }
    return null;
  }

  final AlbumPageLoadCallback parent;
}
