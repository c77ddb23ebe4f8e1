/*
 * Drives the group file screen's view state from messages: 111 shows progress, 113 shows the error
 * view, and 114 ends a pull refresh. For 114, the string form of the message object picks the
 * label: PULL_DOWN_TO_REFRESH writes the last refresh time, and any other value clears it. Any
 * other code is ignored.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.qihoo.yunpan.util.TimeUtils;

final class MessageHandler extends Handler {

    final GroupFileActivity activity;

    MessageHandler(GroupFileActivity activity) {
        this.activity = activity;
    }

    /**
     * 消息处理
     * @param msg
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                this.activity.showViewState(GroupFileViewState.Progress);
                break;
            case 113:
                this.activity.showViewState(GroupFileViewState.Error);
                break;
            case 114:
                // String.valueOf turns a null obj into "null", which never equals the mode name,
                // so the label is cleared in that case.
                String str = String.valueOf(msg.obj);
                if (this.activity.pullListView != null) {
                    this.activity.pullListView.onRefreshComplete();
                    if (Mode.PULL_DOWN_TO_REFRESH.toString().equals(str)) {
                        this.activity.pullListView.setLastRefreshTimeLabel(
                                String.format(this.activity.getString(R.string.pull_to_refresh_last_time,
                                        TimeUtils.format("yyyy-MM-dd HH:mm:ss"))));
                        return;
                    } else {
                        this.activity.pullListView.setLastRefreshTimeLabel("");
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }
}
