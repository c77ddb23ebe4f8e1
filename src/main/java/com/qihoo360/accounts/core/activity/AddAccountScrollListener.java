/*
 * Relays paged scroll events to an AddAccountActivity so that a scroll animation runs once per
 * page move, using the shared mScrolling flag to tell whether the start callback already ran it.
 */
package com.qihoo360.accounts.core.activity;

import com.qihoo360.accounts.ui.pagedsv.OnPageScrollListener;

class AddAccountScrollListener implements OnPageScrollListener {

	final AddAccountActivity activity;

	AddAccountScrollListener(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollProgress(int left, int all, int progress) {
	}

	@Override
	public void onScrollStart(int first, int second, boolean manual) {
		activity.mScrolling = true;
		activity.scrollAnimation(first, second);
	}

	@Override
	public void onScrollEnd(int first, int second, boolean manual) {
		// An end that arrives without a matching start still gets its animation here.
		if (activity.mScrolling) {
			activity.mScrolling = false;
		} else {
			activity.scrollAnimation(first, second);
		}
	}

	@Override
	public void onPageChanged(int first, boolean end) {
	}
}
