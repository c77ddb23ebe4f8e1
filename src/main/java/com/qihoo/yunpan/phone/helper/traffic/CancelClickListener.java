/*
 * Closes the traffic warning dialog, clears its reference, then reports onCancel to the warning's
 * listener if one was given.
 */
package com.qihoo.yunpan.phone.helper.traffic;

import android.view.View;

/**
 * 流量提示,取消牛按下
 * 
 */
class CancelClickListener implements android.view.View.OnClickListener {
	final TrafficWarning owner;

	CancelClickListener(TrafficWarning owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
			owner.dialog = null;
		}
		if (owner.listener != null) {
			owner.listener.onCancel();
		}
	}
}
