package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;

/**
 * Message 1, sent once the album screen's views exist: finds the result bar and shows it when
 * downloads stand paused.
 */
class CloudAlbumNodeHandler extends Handler {
    final CloudAlbumNodeActivity activity;

    CloudAlbumNodeHandler(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.resultFrame = (FrameLayout) activity.findViewById(R.id.download_result_frame);
            activity.summaryText = (TextView) activity.findViewById(R.id.download_result);
            new CloudAlbumNodeCountUpdater(activity).run();
        }
    }
}
