/*
 * Bound to one trend at construction; a click closes HistoryActivity's deleteDialog and starts
 * DeleteHistoryTask for that trend.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.http.model.TrendInfo;

class TrendActionClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	TrendActionClickListener(HistoryActivity historyActivity, TrendInfo info) {
		activity = historyActivity;
		trend = info;
	}

	/**
	 * Fixed per listener, so each trend needs its own instance.
	 */
	private final TrendInfo trend;

	@Override
	public void onClick(View v) {
		if (activity.deleteDialog != null) {
			activity.deleteDialog.dismiss();
		}
		new DeleteHistoryTask(activity, activity.activity, trend).execute("");
	}
}
