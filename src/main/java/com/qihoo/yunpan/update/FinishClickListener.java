/*
 * Click handler that only closes the download activity and leaves the download, its notifications
 * and the downloading flag as they are.
 */
package com.qihoo.yunpan.update;

import android.view.View;

/**
 * Closes the download activity.
 */
final class FinishClickListener implements android.view.View.OnClickListener {
	
	final DownloadActivity activity;
	
	FinishClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
