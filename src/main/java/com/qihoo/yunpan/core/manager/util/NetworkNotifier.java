/*
 * Shows a toast only when connectivity flips, remembering in notified whether the connected state
 * was the last one announced.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

public class NetworkNotifier implements NetworkChangeListener {
	private boolean notified;

	public NetworkNotifier(boolean notified) {
		// Passing true treats the connection as already announced, so only a later disconnect
		// toasts.
		this.notified = notified;
	}

	@Override
	public void onNetworkChanged(Context context, String state, TransferTask task) {
		if (NetworkMonitor.NOT_CONNECTED.equals(state)) {
			if (notified) {
				notified = false;
				// Toasts only in the process whose name equals the package name, so other
				// processes of the app change the flag silently.
				if (AppInfoUtils.getProcessName(context).equals(context.getPackageName()))
					ViewUtils.showToast(context, R.string.notification_network_unavailable);
			}
		} else {
			// Every state other than disconnected, unknown included, counts as available.
			if (!notified) {
				notified = true;
				if (AppInfoUtils.getProcessName(context).equals(context.getPackageName()))
					ViewUtils.showToast(context, R.string.notification_network_available);
			}
		}
	}
}
