/*
 * Shows the download-start toast only when the count is positive, then gives the app's action
 * button an animated transfer background and starts that frame animation.
 */
package com.qihoo.yunpan.service;

import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.util.SystemUtils;

/**
 * <p>下载任务开始</p>
 * 
 */
final class DownloadStartTask implements Runnable {
	final TransferService service;

	DownloadStartTask(TransferService service, int timeout) {
		this.service = service;
		this.count = timeout;
	}

	public final void run() {
		if (count > 0) {
			SystemUtils.showToastRes(service, R.string.nm_download_start);
		}
		Button actionBtn = ((YunpanApp) service.getApplication()).getActionButton();
		if (actionBtn != null) {
			actionBtn.setBackgroundResource(R.drawable.group_trans_anim);
			// The cast holds only while group_trans_anim is a frame-animation drawable, since
			// getBackground returns the drawable just set.
			AnimationDrawable frameAnim = (AnimationDrawable) actionBtn.getBackground();
			frameAnim.start();
		}
	}
	
	private final int count;
}
