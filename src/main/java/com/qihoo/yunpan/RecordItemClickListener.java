/*
 * Debounced row click in ContactsRecordActivity. It takes the BackupRequest from the row's
 * ContactsViewHolder, stores it as selectedRecord and opens a two-button dialog titled with its
 * date. OK starts a restore via RecoverConfirmListener; Cancel just closes the dialog.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.TimeUtils;

final class RecordItemClickListener extends DebouncedItemClickListener {

	final ContactsRecordActivity activity;

	RecordItemClickListener(final ContactsRecordActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onDebouncedItemClick(final View paramView, final int paramInt) {
		ContactsViewHolder viewHolder = (ContactsViewHolder) paramView.getTag();
		if (viewHolder != null) {
			activity.selectedRecord = viewHolder.file;
			if (activity.selectedRecord != null) {
				// Appending "000" scales the timestamp by 1000 before it is formatted as a date.
				String dateString = TimeUtils.formatDate(Long.parseLong(activity.selectedRecord.timestamp+"000"));
				activity.confirmDialog = activity.app.getDialogFactory().showDoubleButtonDialog(activity, -1, dateString, activity.getString(R.string.contacts_recover_prompt), R.string.ok, new RecoverConfirmListener(this), R.string.cancel, new RecoverCancelListener(this));
				activity.confirmDialog.show();
			}
		}
	}
}
