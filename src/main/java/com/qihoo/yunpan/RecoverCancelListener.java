/*
 * Cancel button of the restore prompt: dismisses the activity's confirmDialog if set, without
 * starting any restore.
 */
package com.qihoo.yunpan;

import android.view.View;

final class RecoverCancelListener implements View.OnClickListener {

	final RecordItemClickListener parent;

	RecoverCancelListener(final RecordItemClickListener recordItemClickListener) {
		this.parent = recordItemClickListener;
	}

	public final void onClick(final View paramView) {
		if (parent.activity.confirmDialog != null) {
			parent.activity.confirmDialog.dismiss();
		}
	}
}
