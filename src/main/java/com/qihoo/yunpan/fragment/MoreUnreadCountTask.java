package com.qihoo.yunpan.fragment;

import com.qihoo.yunpan.db.dao.model.DbRunnable;

/**
 * Returns the queued transfer count (countQueuedTasks(false)) plus the unread message count, which
 * is 0: no message store exists. For example, 2 +
 * 3 = 5.
 */
final class MoreUnreadCountTask extends DbRunnable
{
  final MoreFrag fragment;

  MoreUnreadCountTask(MoreFrag fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final Object run()
  {
    int count = this.fragment.app.getTransferDao().countQueuedTasks(false);
    int unread = 0;
    // With no unread messages, the fragment's handler also runs onDownloadProgress(0).
    if (unread == 0)
      this.fragment.handler.post(new UnreadCountRefresher(this));
    return Integer.valueOf(count + unread);
  }
}
