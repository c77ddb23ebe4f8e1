/*
 * Click handler that dismisses the owning download progress dialog and then calls cancel on its
 * cancel checker.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class CloseDownloadClickListener implements View.OnClickListener {
    final DownloadProgressDialog owner;
    CloseDownloadClickListener(DownloadProgressDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		owner.cancelChecker.cancel();
	}
}
