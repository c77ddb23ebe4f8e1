/*
 * Applies download manager load results on the handler's thread. Message 114 ends the
 * pull-to-refresh, hides progress and shows either the empty view or the file list, enabling
 * actions only when files exist. Message 111 shows the progress layout.
 */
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
            case 114: {
                if (activity.pullToRefresh != null) {
                    activity.pullToRefresh.onRefreshComplete();
                }
                activity.progressLayout.setVisibility(View.GONE);
                // files is read from the activity, so it must be set before message 114 is sent.
                if (activity.files.isEmpty()) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.pullToRefresh.setVisibility(View.GONE);
                    activity.setActionEnabled(false);
                    break;
                }
                activity.emptyLayout.setVisibility(View.GONE);
                activity.pullToRefresh.setVisibility(View.VISIBLE);
                activity.adapter.setFiles(activity.files);
                activity.adapter.notifyDataSetChanged();
                activity.setActionEnabled(true);
                break;
            }
            case 111: {
                // 111 falls through into an empty default, so showing progress is its whole
                // effect.
                activity.progressLayout.setVisibility(View.VISIBLE);
            }
            default: {
            }
        }
    }
}
