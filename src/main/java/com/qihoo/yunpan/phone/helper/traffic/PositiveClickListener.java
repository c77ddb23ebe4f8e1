/*
 * Closes the traffic warning dialog, clears its reference, then tells the warning's listener to
 * continue via onContinue when a listener exists.
 */
package com.qihoo.yunpan.phone.helper.traffic;

import android.view.View;

/**
 * 流量提示,确定牛按下
 * 
 */
class PositiveClickListener implements android.view.View.OnClickListener {
	final TrafficWarning owner;

	PositiveClickListener(TrafficWarning owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
			owner.dialog = null;
		}
		if (owner.listener != null) {
			owner.listener.onContinue();
		}
	}
}
