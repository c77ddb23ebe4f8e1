/*
 * When run, makes the fragment's progress bar visible; it does nothing else, so whoever schedules
 * it decides when.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class FileListDelayedShowRunnable implements Runnable {

	final FileListFragment fragment;

	FileListDelayedShowRunnable(FileListFragment self) {
		this.fragment = self;
	}

	@Override
	public void run() {
		com.qihoo.yunpan.core.util.ViewUtils.setVisibility(fragment.progressBar, View.VISIBLE);
	}
}
