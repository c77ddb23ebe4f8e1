/*
 * Opens the file behind a history row through HistoryOpenFileTask. A YunFile tag is opened as it
 * is, a TrendInfo tag is turned into a YunFile from its first extra, and any other tag is ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.http.model.TrendInfo;

class TrendItemClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	TrendItemClickListener(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		YunFile file;
		if (YunFile.class.isInstance(v.getTag())) {
			file = (YunFile) v.getTag();
			new HistoryOpenFileTask(activity, activity.activity, file).execute();
		} else if (TrendInfo.class.isInstance(v.getTag())) {
			TrendInfo trendInfo = (TrendInfo) v.getTag();
			file = new YunFile();
			file.action = trendInfo.action;
			// Any failure reading the first extra, such as an empty or null list, is swallowed, so
			// the file opens with only action, type and trend_id set.
			try {
				file.name = trendInfo.extra.get(0).fname;
				file.file_hash = trendInfo.extra.get(0).fhash;
				file.count_size = trendInfo.extra.get(0).fsize;
				file.nid = trendInfo.extra.get(0).nid;
			} catch (Exception e) {
			}
			file.setType(Node.getFileType());
			file.trend_id = trendInfo.id;
			new HistoryOpenFileTask(activity, activity.activity, file).execute();
		}
	}
}
