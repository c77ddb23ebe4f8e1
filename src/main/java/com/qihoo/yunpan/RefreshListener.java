package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.d;

 final class RefreshListener implements d {
	 
	final HistoryActivity activity;
	 
	RefreshListener(HistoryActivity activity2) {
		activity =activity2;
	}

	@Override
	public final void a() {
		activity.loadTrends(0, true, true);
	}
}
