/*
 * Reads the transfer queue state from the transfer DAO and returns it boxed as an Integer for
 * DbRunnable's Object result.
 */
package com.qihoo.yunpan.fragment;

import com.qihoo.yunpan.db.dao.model.DbRunnable;

final class MoreStatusTask extends DbRunnable
{
  final MoreFrag fragment;

  MoreStatusTask(MoreFrag fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final Object run()
  {
    int status = this.fragment.app.getTransferDao().getTaskQueueState();
    String log = "status=" + status;
    return Integer.valueOf(status);
  }
}
