package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Scrolls the path bar fully right so that its last entry shows.
 */
class LocationBarScrollTask implements Runnable {
	final LocationBarView locationBar;

	LocationBarScrollTask(LocationBarView bar) {
		locationBar = bar;
	}

	@Override
	public void run() {
		if (locationBar.scrollView != null) {
			locationBar.scrollView.fullScroll(View.FOCUS_RIGHT);
		}
	}
}
