package com.qihoo.yunpan.friendscircle;

/**
 * Scrolls the newly filled list back to its top.
 */
class ListRefreshRunnable implements Runnable {
	final ChooseFileToShareActivity activity;

	ListRefreshRunnable(ChooseFileToShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Checked when run, since the list may be empty by then.
		if (activity.folderListView != null && activity.folderListView.getAdapter() != null
				&& activity.folderListView.getAdapter().getCount() != 0) {
			activity.folderListView.setSelection(0);
		}
	}
}
