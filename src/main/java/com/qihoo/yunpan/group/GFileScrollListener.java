/*
 * Implements both list scroll callbacks with empty bodies, so scrolling changes no state through
 * this class.
 */
package com.qihoo.yunpan.group;

import android.widget.AbsListView;

final class GFileScrollListener
  implements AbsListView.OnScrollListener
{
  final GFileListActivity activity;

  GFileScrollListener(GFileListActivity listActivity)
  {
    this.activity = listActivity;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
