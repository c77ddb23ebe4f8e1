/*
 * Only closes HistoryActivity's deleteAllDialog when it exists; ClearTrendsClickListener does the
 * same and then also clears the history.
 */
package com.qihoo.yunpan;

import android.view.View;

class DismissMenuListener implements View.OnClickListener {
	
	final HistoryActivity activity;

	DismissMenuListener(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.deleteAllDialog != null) {
			activity.deleteAllDialog.dismiss();
		}
	}
}
