/*
 * Finds the trend behind a long-pressed row from its tag, which may be a view holder, a TrendInfo
 * or a YunFile, and offers to delete it unless HistoryActivity.isResumed is set.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.TrendInfo;

class TrendLongClickListener implements AdapterView.OnItemLongClickListener {
	final HistoryActivity activity;

	TrendLongClickListener(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long shorturl) {

		TrendInfo trend = null;
		Object obj = view.getTag();
		if (FileItemViewHolder.class.isInstance(obj)) {
			FileItemViewHolder fileHolder = (FileItemViewHolder) obj;
			trend = fileHolder.trend;
		} else if (TrendInfo.class.isInstance(obj)) {
			trend = (TrendInfo) obj;
		} else if (YunFile.class.isInstance(obj)) {
			// From a YunFile only id and action are known, so the built trend carries just those
			// two fields.
			trend = new TrendInfo();
			YunFile file = (YunFile) obj;
			trend.id = file.trend_id;
			trend.action = file.action;
		}

		if (trend != null) {
			if (!HistoryActivity.isResumed) {
				activity.showDeleteDialog(trend);
			}
		}
		// Returning true consumes the long press, including when no trend was found.
		return true;
	}
}
