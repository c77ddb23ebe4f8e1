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
class AlbumPageLoadCallback
  implements ResultCallback
{
  AlbumPageLoadCallback(CloudAlbumFragment fragment, int position, ActionListener filter)
  {
    this.fragment = fragment;
    this.position = position;
    this.filter = filter;
  }

  @Override
  public Object onSuccess(Object results)
  {
    // footerLoading is cleared before the early return, so a late or discarded result still lets the
    // next load start.
    this.fragment.footerLoading = false;
    // Results are dropped if the fragment is detached or the current type is no longer "1".
    if ((!this.fragment.isAdded()) || (!this.fragment.categoryType.equals(String.valueOf(1)))) {
      return null;
    }
    this.fragment.removeProgressView();
    this.fragment.updateViewModeButtons();
    this.fragment.categoryItems = ((ArrayList)results);
    // Only the first page (position 0) is kept for the next start.
    if (this.position == 0) this.fragment.coreManager.getNodeManager().insertCloudAlbumDb(this.fragment.categoryItems);
    if (this.fragment.categoryItems.size() > 0)
    {
      // startOffset is static and shared. With 100 or more adapter items it advances by this batch's
      // size (100 becomes 200); otherwise it is set to this batch's size.
      if (this.fragment.categoryAdapter != null && this.fragment.categoryAdapter.getItemCount() >= 100) CloudAlbumFragment.startOffset += this.fragment.categoryItems.size();
      else
        CloudAlbumFragment.startOffset = this.fragment.categoryItems.size();
      this.fragment.albumBottomMenu.setVisibility(View.VISIBLE);
      ViewUtils.setVisibility(View.GONE, new View[] { this.fragment.categoryBottomMenu });
      this.fragment.updateViewModeButtons();
      this.fragment.emptyContainer.removeAllViews();
      ViewUtils.setVisibility(View.VISIBLE, new View[] { this.fragment.pullRefreshList, this.fragment.albumSegment });
    }
    else if (this.position == 0)
    {
      // An empty first page hides the segment bar and picks the header by the account's
      // auto-backup setting.
      ViewUtils.setVisibility(View.GONE, new View[] { this.fragment.albumSegment });
      if (!this.fragment.coreManager.getAppState().dataCache.isAutoBackup())
        this.fragment.showAutoBackupEmpty();
      else this.fragment.showAlbumEmptyView();
    }

    if (this.fragment.categoryAdapter == null) {
      this.fragment.categoryAdapter = new CloudAlbumAdapter(this.fragment, this.fragment.getActivity(), this.fragment.listView, this.fragment.categoryItems);
    }
    this.fragment.categoryAdapter.setSelectionListener(this.filter);
    // The adapter is attached only while it is empty, so later pages append without resetting the
    // list.
    if (this.fragment.categoryAdapter.getCount() == 0) {
      this.fragment.listView.setAdapter(this.fragment.categoryAdapter);
    }
    this.fragment.categoryAdapter.appendItems(this.fragment.categoryItems, this.position);

    this.fragment.categoryAdapter.notifyDataSetChanged();

    ViewUtils.setVisibility(View.GONE, new View[] { this.fragment.progressView });

    // Both footers are removed before albumFooter is added, so repeated loads never stack footers.
    this.fragment.listView.removeFooterView(this.fragment.albumFooter);
    this.fragment.listView.removeFooterView(this.fragment.categoryFooter);
    this.fragment.listView.addFooterView(this.fragment.albumFooter);

    return null;
  }

  @Override
  public Object onError(Object result)
  {
    this.fragment.footerLoading = false;
    if (this.fragment.isAdded()) {
      this.fragment.removeProgressView();
      this.fragment.handleLoadError((ApiException)result);
      // After an error the kept albums are shown through a callback that reuses this fragment and
      // filter.
      this.fragment.coreManager.getFileManager().refreshAlbum(new AlbumReloadCallback(this));
    }

    return null;
  }

  final CloudAlbumFragment fragment;
  final int position;
  final ActionListener filter;
}
