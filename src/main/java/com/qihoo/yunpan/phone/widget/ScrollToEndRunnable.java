package com.qihoo.yunpan.phone.widget;

import android.widget.HorizontalScrollView;

/**
 * Scrolls the location bar's horizontal scroll view fully to the right, doing nothing if that view
 * is null; as a Runnable it can run later.
 */
class ScrollToEndRunnable implements Runnable {

	final FileLocationBarView locationBar;
	
	ScrollToEndRunnable(FileLocationBarView bar) {
		locationBar = bar;
	}
	
	@Override
	public void run() {
		if (locationBar.scrollView != null) {
			locationBar.scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		}
	}
}
