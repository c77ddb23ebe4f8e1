/*
 * Closes the activity's resultDialog when clicked, and does nothing if that dialog was never
 * created.
 */
package com.qihoo.yunpan.group;

import android.view.View;

final class DismissAlertListener implements View.OnClickListener {
	final GroupSettingActivity activity;

	DismissAlertListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.resultDialog != null)
			activity.resultDialog.dismiss();
	}
}
