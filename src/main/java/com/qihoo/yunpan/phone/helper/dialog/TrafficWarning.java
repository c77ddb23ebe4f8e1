/*
 * Decides, when constructed, whether an action may go ahead given the network state. Offline, it
 * shows a toast and calls no callback. Online but not on mobile data, or with the traffic warning
 * setting off, it calls onConfirm at once. Otherwise a two-button dialog asks first, and its
 * listeners report the choice back through callback.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.Context;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

public class TrafficWarning {
	private Context context;
	Dialog dialog;
	/**
	 * Read by the three listener classes; when it is null, the user's choice goes nowhere.
	 */
	TrafficWarningCallback callback;

	public TrafficWarning(Context context, CoreManager pAppState,
			int messageId, int btnName, TrafficWarningCallback callback) {
		this.context = context;
		this.callback = callback;
		if (!NetworkMonitor.isOnline(this.context)) {
			ViewUtils.showToast(context, R.string.network_disabled);
		} else {
			if (!NetworkMonitor.isOnline(this.context)
					|| !NetworkMonitor.isMobile(this.context)
					|| !pAppState.getAppState().dataCache.isPhoneTrafficWarning()) {
				if (this.callback != null) {
					this.callback.onConfirm();
				}
				return;
			}
			showWarning(this.context.getString(messageId), btnName);
		}
	}

	private void showWarning(String param, int btnName) {
		DialogHelper dialogHelper = new DialogHelper();
		dialog = dialogHelper.showDoubleVerticalDialog(context, -1,
				context.getString(R.string.phone_traffic_warning),
				context.getString(R.string.phone_traffic_prompt, param),
				btnName, new TrafficWarningPositiveListener(this),
				R.string.cancel, new TrafficWarningNegativeListener(this),
				true, null, 0);
		dialog.setOnCancelListener(new TrafficWarningCancelListener(this));
		dialog.show();
	}
}
