package com.qihoo.yunpan.group.activity;

/**
 * Pulling the list down lists the current folder again from the server.
 */
class PullRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener {
	final GroupFileListView owner;

	PullRefreshListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.loadFolder(owner.currentFolder, true, false);
	}
}
