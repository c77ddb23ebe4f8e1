/*
 * Start-download click handler: it dismisses the owning dialog, shows a toast saying the download
 * has started, and hands the dialog's group and items to the task manager's downloadGroupFiles
 * with no listener, no cancel checker and no folder. The owner's callback then runs if one is set.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.GroupInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.DataListener;
import com.qihoo.yunpan.phone.fragment.download.CancelChecker;

import java.util.ArrayList;

class StartDownloadClickListener implements View.OnClickListener {
    final DownloadProgressDialog owner;
    StartDownloadClickListener(DownloadProgressDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		CommonUtils.showToastResId(owner.context, R.string.toast_start_downloading);
		owner.cloudManager.getTaskManager().downloadGroupFiles((DataListener) null, (CancelChecker) null,
				(GroupInfo) owner.group, (ArrayList) owner.items, (String) null);
		if (owner.callback != null) {
			owner.callback.invoke();
		}
	}
}
