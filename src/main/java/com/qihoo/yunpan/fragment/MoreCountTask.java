/*
 * Returns the number of queued transfer tasks from countQueuedTasks(false), boxed as an Integer
 * for DbRunnable's Object result.
 */
package com.qihoo.yunpan.fragment;

import com.qihoo.yunpan.db.dao.model.DbRunnable;

final class MoreCountTask extends DbRunnable
{
  final MoreFrag fragment;

  MoreCountTask(MoreFrag fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final Object run()
  {
    return Integer.valueOf(this.fragment.app.getTransferDao().countQueuedTasks(false));
  }
}
