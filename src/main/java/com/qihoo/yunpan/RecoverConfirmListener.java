/*
 * OK button of the restore prompt: dismisses confirmDialog, then starts a
 * ContactsRecordRecoverTask on the activity. The click that opened the prompt has already set
 * selectedRecord.
 */
package com.qihoo.yunpan;

import android.view.View;

final class RecoverConfirmListener implements View.OnClickListener {

	final RecordItemClickListener parent;

	RecoverConfirmListener(final RecordItemClickListener recordItemClickListener) {
		this.parent = recordItemClickListener;
	}

	public final void onClick(final View paramView) {
		if (parent.activity.confirmDialog != null) {
			parent.activity.confirmDialog.dismiss();
		}
		new ContactsRecordRecoverTask(parent.activity).execute();
	}
}
