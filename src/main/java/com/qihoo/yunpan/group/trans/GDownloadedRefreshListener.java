package com.qihoo.yunpan.group.trans;

/**
 * Pulling the downloaded list down reads it again.
 */
final class GDownloadedRefreshListener implements com.handmark.pulltorefresh.library.OnPullDownRefreshListener {
	final GDownloadedFrag frag;

	GDownloadedRefreshListener(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onPullDownToRefresh() {
		frag.loadFiles();
	}
}
