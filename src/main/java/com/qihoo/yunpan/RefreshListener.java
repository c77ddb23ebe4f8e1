/*
 * A pull-down refresh reloads trends from time 0 with both boolean flags true, through
 * HistoryActivity.loadTrends.
 */
package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.OnPullDownRefreshListener;

 final class RefreshListener implements OnPullDownRefreshListener {
	 
	final HistoryActivity activity;
	 
	RefreshListener(HistoryActivity activity2) {
		activity =activity2;
	}

	@Override
	public final void onPullDownToRefresh() {
		activity.loadTrends(0, true, true);
	}
}
