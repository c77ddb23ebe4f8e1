/*
 * Bridges the traffic warning to the download dialog: confirming starts the size query, while
 * cancelling does nothing, so the dialog never appears.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

class GroupDownloadListener implements TrafficWarningCallback {
	final GroupDownloadDialog owner;

	GroupDownloadListener(GroupDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.startSizeQuery();
	}

	@Override
	public void onCancel() {
	}
}
