/*
 * Reloads the current directory when the list is pulled down, calling loadDirectory with both
 * flags false.
 */
package com.qihoo.yunpan.group;

final class GFileRefreshListener
  implements com.handmark.pulltorefresh.library.OnPullDownRefreshListener
{
  final GFileListActivity activity;

  GFileRefreshListener(GFileListActivity listActivity)
  {
    this.activity = listActivity;
  }

  @Override
  public final void onPullDownToRefresh()
  {
    this.activity.loadDirectory(false, false);
  }
}
