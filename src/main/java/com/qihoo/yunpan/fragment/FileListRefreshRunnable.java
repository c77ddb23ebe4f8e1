package com.qihoo.yunpan.fragment;

/**
 * Ends the pull-to-refresh animation on the list view and the grid view. Either may be null and is
 * then skipped.
 */
final class FileListRefreshRunnable
  implements Runnable
{
  final FileListCallback callback;

  FileListRefreshRunnable(FileListCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    if (this.callback.fragment.pullListView != null)
      this.callback.fragment.pullListView.onRefreshComplete();
    if (this.callback.fragment.pullGridView != null)
      this.callback.fragment.pullGridView.onRefreshComplete();
  }
}
