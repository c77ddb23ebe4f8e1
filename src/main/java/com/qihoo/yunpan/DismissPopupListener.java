/*
 * Only closes HistoryActivity's deleteDialog when it exists; TrendActionClickListener closes the
 * same dialog and then deletes its trend.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DismissPopupListener implements View.OnClickListener {
	final HistoryActivity activity;

	DismissPopupListener(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.deleteDialog != null) {
			activity.deleteDialog.dismiss();
		}
	}
}
