/*
 * Retry-button handler: shows the progress state and force-reloads the owner's current folder.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final GroupFileListView owner;

	RetryClickListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showState(ViewState.Progress);
		owner.loadFolder(owner.currentFolder, true, false);
	}
}
