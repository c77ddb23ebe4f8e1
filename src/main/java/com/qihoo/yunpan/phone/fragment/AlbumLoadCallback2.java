package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

/**
 * Result callback for one album page load at a given position. It fills the category adapter,
 * swaps list footers and shows the empty-state header when the first page is empty.
 */
class AlbumLoadCallback2
  implements ResultCallback
{
  AlbumLoadCallback2(CloudAlbumFragment fragment, int position, ActionListener filter)
  {
    this.fragment = fragment;
    this.position = position;
    this.filter = filter;
  }

  @Override
  public Object onSuccess(Object results)
  {
    // loadingMore is cleared before the early return, so a late or discarded result still lets the
    // next load start.
    this.fragment.loadingMore = false;
    // Results are dropped if the fragment is detached or the current type is no longer "1".
    if ((!this.fragment.isAdded()) || (!this.fragment.currentType.equals(String.valueOf(1)))) {
      return null;
    }
    this.fragment.hideProgress();
    this.fragment.updateIndicator();
    this.fragment.refreshActionBarVisibility(false);
    this.fragment.downloadItems = ((ArrayList)results);
    // Only the first page (position 0) is handed to the task manager's cache.
    if (this.position == 0) this.fragment.serviceHub.getTaskManager().cacheResult(this.fragment.downloadItems);
    if (this.fragment.downloadItems.size() > 0)
    {
      // pageStart is static and shared. With exactly 100 adapter items it advances by 100 (100
      // becomes 200); otherwise it is set to this batch's size.
      if (this.fragment.albumAdapter.getCount() == 100) CloudAlbumFragment.pageStart += 100;
      else
        CloudAlbumFragment.pageStart = this.fragment.downloadItems.size();
      this.fragment.albumBottomMenu.setVisibility(0);
      ViewUtils.setVisibility(8, new View[] { this.fragment.categoryBottomMenu });

      this.fragment.showSwipe();
      this.fragment.updateIndicator();
      this.fragment.emptyContainer.removeAllViews();
      ViewUtils.setVisibility(0, new View[] { this.fragment.pullToRefresh, this.fragment.segmentBar });
    }
    else if (this.position == 0)
    {
      // An empty first page hides the segment bar and picks the header by the account's
      // auto-backup setting.
      ViewUtils.setVisibility(8, new View[] { this.fragment.segmentBar });
      if (!this.fragment.serviceHub.getAccount().info.isAutoBackupEnabled())
        this.fragment.emptyEnableAutoBackupHeader();
      else this.fragment.emptyAutoBackupHeader();
    }

    if (this.fragment.categoryAdapter == null) {
      this.fragment.categoryAdapter = new CloudAlbumAdapter(this.fragment, this.fragment.getActivity(), this.fragment.listView, this.fragment.downloadItems);
    }
    this.fragment.categoryAdapter.setSelectionListener(this.filter);
    // The adapter is attached only while it is empty, so later pages append without resetting the
    // list.
    if (this.fragment.categoryAdapter.getCount() == 0) {
      this.fragment.listView.setAdapter(this.fragment.categoryAdapter);
    }
    this.fragment.categoryAdapter.appendItems(this.fragment.downloadItems, this.position);

    this.fragment.categoryAdapter.notifyDataSetChanged();

    ViewUtils.setVisibility(8, new View[] { this.fragment.progressContainer });

    // Both footers are removed before albumFooter is added, so repeated loads never stack footers.
    this.fragment.listView.removeFooterView(this.fragment.albumFooter);
    this.fragment.listView.removeFooterView(this.fragment.categoryFooter);
    this.fragment.listView.addFooterView(this.fragment.albumFooter);

    return null;
  }

  @Override
  public Object onError(Object result)
  {
    this.fragment.loadingMore = false;
    if (this.fragment.isAdded()) {
      this.fragment.hideProgress();
      this.fragment.handleError((ApiException)result);
      // After an error the task manager gets a reload callback that reuses this fragment and
      // filter.
      this.fragment.serviceHub.getTaskManager().setCallback(new AlbumReloadCallback(this));
    }

    return null;
  }

  final CloudAlbumFragment fragment;
  final int position;
  final ActionListener filter;
}
