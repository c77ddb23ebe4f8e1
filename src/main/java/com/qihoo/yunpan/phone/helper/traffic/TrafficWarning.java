/*
 * Decides at construction whether a transfer may go ahead. With no network it only shows a toast
 * and calls no callback. On a mobile network with the traffic prompt enabled, it shows a confirm
 * dialog whose buttons resolve the callback. Otherwise it calls onContinue at once. The dialog
 * field is shared with the two click listeners, which dismiss it and set it to null.
 */
package com.qihoo.yunpan.phone.helper.traffic;

import android.app.Dialog;
import android.content.Context;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;

public class TrafficWarning {
	Dialog dialog;
	private Context context;
	TaskCallback listener;

	/**
	 * 提示
	 * 
	 * @param resId
	 *            提示的内容
	 * @param listener1
	 *            回调
	 */
	public TrafficWarning(Context ctx, GlobalManager globalManager, int resId,
			int size, TaskCallback listener1) {
		this.context = ctx;
		this.listener = listener1;

		if (!NetworkMonitor.isConnected(context)) {
			CommonUtils.showToastResId(ctx, R.string.network_disabled);
		} else {
			if (NetworkMonitor.isConnected(context)
					&& NetworkMonitor.isMobileNetwork(context)
					&& globalManager.getSession().config.isMobileTrafficPromptEnabled()) {
				showWarning(context.getString(resId), size);
			} else {
				if (listener != null) {
					listener.onContinue();
				}
			}

		}
	}

	/**
	 * The text for resId is inserted into the traffic prompt string and passed to the dialog with
	 * the size.
	 */
	private void showWarning(String type, int size) {
		DialogHelper helper = new DialogHelper();
		dialog = helper.createDialog(context, -1,
				context.getString(R.string.phone_traffic_warning),
				context.getString(R.string.phone_traffic_prompt, type), size,
				new PositiveClickListener(this), R.string.cancel,
				new CancelClickListener(this), true, null, 0);

		dialog.show();
	}

}
