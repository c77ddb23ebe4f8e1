/*
 * Long press on a record row: stores the row's BackupRequest as selectedRecord and opens a delete
 * dialog. Its buttons are handled by DeleteConfirmListener and DeleteCancelListener.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

final class RecordLongClickListener implements AdapterView.OnItemLongClickListener {

	final ContactsRecordActivity activity;

	RecordLongClickListener(final ContactsRecordActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final boolean onItemLongClick(final AdapterView<?> paramAdapterView, final View paramView, final int paramInt,
			final long paramLong) {
		ContactsViewHolder holder = (ContactsViewHolder) paramView.getTag();
		if (holder != null) {
			activity.selectedRecord = holder.file;
			if (activity.selectedRecord != null) {
				activity.recoverDialog = activity.app.getDialogFactory().showDoubleButtonDialog(activity.activity, -1,
						activity.getString(R.string.update_title_tip), activity.activity.getString(R.string.delete_warning),
						R.string.delete, new DeleteConfirmListener(this), R.string.cancel,
						new DeleteCancelListener(this));
				activity.recoverDialog.show();
			}
		}
		// Always returns true, so the press counts as handled even when no holder or record was
		// found.
		return true;

	}
}
