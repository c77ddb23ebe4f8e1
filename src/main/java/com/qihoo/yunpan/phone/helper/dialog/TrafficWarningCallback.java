/*
 * Receives the user's choice from TrafficWarning; neither method is called when the device is
 * offline.
 */
package com.qihoo.yunpan.phone.helper.dialog;

public interface TrafficWarningCallback {
	public void onConfirm();

	public void onCancel();
}
