/*
 * Wraps a list view; running it calls onRefreshComplete on that view's pull-to-refresh list.
 */
package com.qihoo.yunpan.group.activity;

/**
 * Ends the pull-to-refresh indicator.
 */
class RefreshRunnable implements Runnable {
	final GroupFileListView owner;

	RefreshRunnable(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.pullToRefreshList.onRefreshComplete();
	}
}
