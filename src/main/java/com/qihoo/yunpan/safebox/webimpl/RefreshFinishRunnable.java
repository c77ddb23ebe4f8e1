/*
 * Finishes a pull refresh: reloads the activity's file list, then tells the pull list that the
 * refresh is complete.
 */
package com.qihoo.yunpan.safebox.webimpl;

class RefreshFinishRunnable implements Runnable
{
    final PullRefreshListener listener;

    RefreshFinishRunnable(PullRefreshListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.refreshList();
        listener.activity.pullList.onRefreshComplete();
    }
}
