/*
 * Closes the activity's errorDialog on click, so errorDialog must be non-null whenever this
 * listener can fire.
 */
package com.qihoo.yunpan.group;

import android.view.View;

final class DismissDialogListener implements
		View.OnClickListener {
	final GroupSettingActivity activity;

	DismissDialogListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.errorDialog.dismiss();
	}
}
