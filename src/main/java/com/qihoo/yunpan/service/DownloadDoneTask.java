/*
 * Shows the download-done toast, then clears any animation on the app's action button and sets its
 * plain transfer background.
 */
package com.qihoo.yunpan.service;

import android.widget.Button;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * <p>下载任务完成</p>
 * 
 */
final class DownloadDoneTask implements Runnable {
	final TransferService service;

	DownloadDoneTask(TransferService service) {
		this.service = service;
	}

	public final void run() {
		SystemUtils.showToastRes(service, R.string.nm_download_done);
		Button actionBtn = ((YunpanApp) service.getApplication())
				.getActionButton();
		// getActionButton can return null, in which case only the toast appears.
		if (actionBtn != null) {
			actionBtn.clearAnimation();
			actionBtn.setBackgroundResource(R.drawable.btn_group_trans);
		}
	}
}
