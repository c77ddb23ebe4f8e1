/*
 * Pauses HistoryActivity's image loading while the list is dragged or flung and hands control to
 * onScrollIdle once scrolling stops; onScroll itself does nothing.
 */
package com.qihoo.yunpan;

import android.widget.AbsListView;

final class HistoryScrollListener implements AbsListView.OnScrollListener {
	final HistoryActivity activity;

	HistoryScrollListener(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int paramFirstVisibleItem,
			int paramVisibleItemCount, int paramTotalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView, int stateNum) {
		switch (stateNum) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// 滑动过程中暂停图片加载
			activity.imageLoader.pause();
			break;
		// Resuming image loads is left to onScrollIdle; nothing here restarts the loader.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			activity.onScrollIdle();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			activity.imageLoader.pause();
			break;
		}
	}
}
