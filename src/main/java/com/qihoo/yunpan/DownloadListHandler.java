/*
 * Applies download list load results on the handler's thread. Message 114, posted by
 * DownloadListLoadThread after it sets fileList, ends the pull-to-refresh, hides the progress
 * layout and shows either the empty view or the list. Message 111 only shows the progress layout.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DownloadListHandler extends Handler
{
    final DownloadListActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * these messages run on that thread.
     */
    DownloadListHandler(final DownloadListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(final Message message) {
        switch (message.what) {
            // fileList is read from the activity rather than from the message, so it must be
            // assigned before 114 is sent.
            case 114: {
                if (activity.pullToRefreshList != null) {
                    activity.pullToRefreshList.onRefreshComplete();
                }
                activity.progressLayout.setVisibility(View.GONE);
                // An empty list hides the pull-to-refresh list and passes false to updateActionLabel; a
                // non-empty list passes true.
                if (activity.fileList.isEmpty()) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.pullToRefreshList.setVisibility(View.GONE);
                    activity.updateActionLabel(false);
                    break;
                }
                activity.emptyLayout.setVisibility(View.GONE);
                activity.pullToRefreshList.setVisibility(View.VISIBLE);
                activity.adapter.setFiles(activity.fileList);
                activity.adapter.notifyDataSetChanged();
                // updateActionLabel gets true only when there are files to show.
                activity.updateActionLabel(true);
                break;
            }
            case 111: {
                // 111 falls through into an empty default, so showing progress is all it does.
                activity.progressLayout.setVisibility(View.VISIBLE);
            }
            default: {
            }
        }
    }
}
