package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DownloadManagerHandler extends Handler
{
    final DownloadManagerActivity activity;
    
    DownloadManagerHandler(final DownloadManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void handleMessage(final Message message) {
        switch (message.what) {
            // Load finished: stop the refresh indicator, hide progress, then show either the empty
            // layout or the file list.
            case 114: {
                if (activity.pullToRefreshList != null) {
                    activity.pullToRefreshList.o();
                }
                activity.progressLayout.setVisibility(View.GONE);
                // An empty list passes false to access$1000; a non-empty list passes true after
                // the adapter has the new files.
                if (activity.files.isEmpty()) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.pullToRefreshList.setVisibility(View.GONE);
                    DownloadManagerActivity.access$1000(activity, false);
                    break;
                }
                activity.emptyLayout.setVisibility(View.GONE);
                activity.pullToRefreshList.setVisibility(View.VISIBLE);
                activity.adapter.setData(activity.files);
                activity.adapter.notifyDataSetChanged();
                DownloadManagerActivity.access$1000(activity, true);
                break;
            }
            case 111: {
                // Only reveals the progress layout; default adds nothing.
                activity.progressLayout.setVisibility(View.VISIBLE);
            }
            default: {
            }
        }
    }
}
