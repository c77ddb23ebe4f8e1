/*
 * Ends the pull-to-refresh state on whichever of the list and grid views exist; FileListCallback
 * posts it one second after a request finishes.
 */
package com.qihoo.yunpan.fragment;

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
    if (this.callback.fragment.pullToRefreshList != null)
      this.callback.fragment.pullToRefreshList.onRefreshComplete();
    if (this.callback.fragment.pullToRefreshGrid != null)
      this.callback.fragment.pullToRefreshGrid.onRefreshComplete();
  }
}
