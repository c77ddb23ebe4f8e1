/*
 * Run on the More fragment's handler, it calls showDownloadProgress(0) on the posting task's
 * fragment.
 */
package com.qihoo.yunpan.fragment;

final class UnreadCountRefresher
  implements Runnable
{
  final MoreUnreadCountTask countTask;

  UnreadCountRefresher(MoreUnreadCountTask countTask)
  {
    this.countTask = countTask;
  }

  @Override
  public final void run()
  {
    this.countTask.fragment.showDownloadProgress(0);
  }
}
