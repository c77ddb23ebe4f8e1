/*
 * Closes GroupPhotoActivity's updateTipDialog and does nothing else; ConfirmTransferListener
 * closes the same dialog but then downloads the selection.
 */
package com.qihoo.yunpan;

import android.view.View;

final class GroupPhotoTipDismissListener implements View.OnClickListener {
	final GroupPhotoActivity activity;

	GroupPhotoTipDismissListener(GroupPhotoActivity groupPhotoActivity) {
		activity = groupPhotoActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.updateTipDialog != null) {
			activity.updateTipDialog.dismiss();
		}
	}
}
