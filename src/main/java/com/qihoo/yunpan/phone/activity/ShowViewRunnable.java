/*
 * Shows the folder picker's progress bar when run, for use as a posted task.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

class ShowViewRunnable implements Runnable {
	final SelectCloudDirActivity activity;
	
	ShowViewRunnable(SelectCloudDirActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ViewUtils.setVisibility(this.activity.progressBar, View.VISIBLE);
	}
}
