/*
 * Closes HistoryActivity's deleteAllDialog when one exists, then starts a ClearHistoryTask for
 * that activity; DismissMenuListener is the variant without the task.
 */
package com.qihoo.yunpan;

import android.view.View;

/**
 * 清除历史记录
 * */
class ClearTrendsClickListener implements View.OnClickListener {
	
	final HistoryActivity activity;

	ClearTrendsClickListener(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.deleteAllDialog != null) {
			activity.deleteAllDialog.dismiss();
		}
		new ClearHistoryTask(activity).execute();
	}
}
