/*
 * Runnable that scrolls the location bar's scroll view fully to the right, and does nothing while
 * that view is null.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class ScrollToEndTask implements Runnable {
	final SelfDefineLocationBarView locationBar;
    ScrollToEndTask(SelfDefineLocationBarView locationBarView) {
		this.locationBar = locationBarView;
	}

	@Override
	public void run() {
    	if(locationBar.scrollView != null)
    		locationBar.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
