/*
 * Scrolls the folder list back to the first row. It does nothing if the list or its adapter is
 * missing or has no rows.
 */
package com.qihoo.yunpan.phone.activity;

class ScrollToTopRunnable implements Runnable {
	final SelectCloudDirActivity activity;
	
	ScrollToTopRunnable(SelectCloudDirActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.folderList != null
		    && activity.folderList.getAdapter() != null
			&& activity.folderList.getAdapter().getCount() != 0) {
			
			activity.folderList.setSelection(0);
		}
	}
}
