package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * Shows the picker's progress text once loading has taken a moment.
 */
class ProgressDelayRunnable implements Runnable {
	final ChooseFileToShareActivity activity;

	ProgressDelayRunnable(ChooseFileToShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ViewUtils.setVisibility(activity.progressView, View.VISIBLE);
	}
}
