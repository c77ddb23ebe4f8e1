/*
 * Task callback for the download progress dialog: confirming calls the owner's proceed method, and
 * cancelling does nothing.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.phone.helper.traffic.TaskCallback;

class DownloadDialogCallback implements TaskCallback {
    final DownloadProgressDialog owner;
    DownloadDialogCallback(DownloadProgressDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.proceed();
	}

	@Override
	public void onCancel() {
	}
}
