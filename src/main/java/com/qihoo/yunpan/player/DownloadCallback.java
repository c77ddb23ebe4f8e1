/*
 * Traffic-warning callback. When the user confirms and a network is available, it downloads the
 * player plugin that fits this CPU and reports through the handler. Cancelling does nothing.
 */
package com.qihoo.yunpan.player;

import android.content.Context;
import android.os.Handler;

import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;

final class DownloadCallback implements TrafficWarningCallback {
	
		final Context context;
		final Handler handler;
		
		DownloadCallback(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
		}
	
		@Override
		public void onConfirm() {
			boolean innetwork = ViewUtils.isNetworkAvailable(context);
			if (innetwork) {
				PlayerHelper.downloadAndPlay(context, PlayerHelper.getPluginUrl(), handler);
			}				
		}
	
		@Override
		public void onCancel() {
	
		}
	}
