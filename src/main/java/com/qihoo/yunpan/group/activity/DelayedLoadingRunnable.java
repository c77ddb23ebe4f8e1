package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * Shows the loading view once a listing has taken longer than GroupFileListView.DELAY_MILLIS, unless
 * another state has replaced the progress state meanwhile.
 */
class DelayedLoadingRunnable implements Runnable {
	final GroupFileListView owner;

	DelayedLoadingRunnable(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.pullToRefreshList.getVisibility() != View.VISIBLE) {
			ViewUtils.setVisibility(owner.progressView, View.VISIBLE);
		}
	}
}
