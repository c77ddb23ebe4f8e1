/*
 * Handler that lets other code drive the download activity by message: a what of 1 closes the
 * activity, and a what of 2 sets its progress bar to arg1. Any other what is ignored.
 */
package com.qihoo.yunpan.update;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	
	final DownloadActivity activity;
	
	DownloadHandler(DownloadActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            activity.finish();
            break;
        case 2:
            activity.progressBar.setProgress(message.arg1);
            break;
        }
    }

}
