/*
 * Answers a pull-to-refresh gesture by posting a RefreshFinishRunnable on the pull list after 500
 * ms, not by reloading at once.
 */
package com.qihoo.yunpan.safebox.webimpl;

import com.handmark.pulltorefresh.library.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener
{
    final SbDownloadManagerActivity activity;

    PullRefreshListener(SbDownloadManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.pullList.postDelayed(new RefreshFinishRunnable(this), 500);
    }
}
