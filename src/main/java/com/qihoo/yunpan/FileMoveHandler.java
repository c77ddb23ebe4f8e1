/*
 * Turns messages posted to the move screen's handler into UI calls. Only what 111 is handled, and
 * it shows the loading view.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;

final class FileMoveHandler extends Handler {
    final CloudFileMoveActivity activity;

    FileMoveHandler(CloudFileMoveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                activity.showLoading();
                break;
        }
    }
}
