/*
 * Handles GroupPhotoActivity messages by their what code. The no-argument Handler constructor
 * binds it to the looper of the thread that creates it. Codes 111 and 113 switch to the progress
 * and error views, 114 and 155 unpack a Pair and start a load, and 115 ends the pull-to-refresh
 * animation. Other codes are ignored.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.qihoo.yunpan.util.TimeUtils;

final class GroupPhotoHandler extends Handler {
    final GroupPhotoActivity activity;

    GroupPhotoHandler(GroupPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 111:
                this.activity.setViewState(ViewState.Progress);
                break;
            case 113:
                this.activity.setViewState(ViewState.Error);
                break;
            case 114:
                // The Pair is saved in pendingPair before use, so its first and second values stay
                // on the activity after this message.
                this.activity.pendingPair = (Pair) message.obj;
                this.activity.loadOrRefresh(this.activity.pendingPair.first, this.activity.pendingPair.second);
                break;
            case 115:
                // message.obj carries the refresh mode as text; String.valueOf turns a null obj
                // into "null", which matches no mode.
                String refreshMode = String.valueOf(message.obj);
                if (this.activity.pullToRefreshGridView != null) {
                    this.activity.pullToRefreshGridView.onRefreshComplete();
                    // Only a pull-down writes the current time, formatted yyyy-MM-dd HH:mm:ss,
                    // into the last-refresh label; any other mode clears the label.
                    if (Mode.PULL_DOWN_TO_REFRESH.toString().equals(refreshMode)) {
                        this.activity.pullToRefreshGridView.setLastRefreshTimeLabel(String.format(this.activity.getString(R.string.pull_to_refresh_last_time, TimeUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"))));
                    } else {
                        this.activity.pullToRefreshGridView.setLastRefreshTimeLabel("");
                    }
                }
                break;
            case 155:
                this.activity.pendingPair = (Pair) message.obj;
                this.activity.loadData(this.activity.pendingPair.first, this.activity.pendingPair.second);
                break;
            default:
                break;
        }

    }
}
