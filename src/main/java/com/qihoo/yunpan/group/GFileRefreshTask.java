package com.qihoo.yunpan.group;

/**
 * Calls onRefreshComplete() on the pull-to-refresh list if it exists. It is posted one second
 * after each response.
 */
final class GFileRefreshTask
  implements Runnable
{
  final GFileListCallback owner;

  GFileRefreshTask(GFileListCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public final void run()
  {
    if (this.owner.activity.pullRefreshList != null)
      this.owner.activity.pullRefreshList.onRefreshComplete();
  }
}
