/*
 * Fetches one page of trends off the main thread, stores it through TrendDao and reports back to
 * HistoryActivity only by posting codes to its handler. time is in milliseconds, and a value below
 * 1 means no upper bound. Each run ends by reading rows back from the database and posting them
 * with 505, so the list is rebuilt from stored data whatever the fetch returned.
 */
package com.qihoo.yunpan;

import android.util.Pair;

import com.qihoo.yunpan.db.dao.TrendDao;
import com.qihoo.yunpan.http.model.TrendListInfo;

import java.util.List;

 final class TrendLoadThread extends Thread {
	final HistoryActivity activity;
	private final long time;// minStartTime
	private final boolean clearFirst;// clearold
	private final boolean notifyNew;

	TrendLoadThread(final HistoryActivity activity, long time,
			boolean clearFirst, boolean notifyNew) {
		super();
		this.activity = activity;
		this.time = time;
		this.clearFirst = clearFirst;
		this.notifyNew = notifyNew;
	}

	@Override
	public void run() {
		// For example, 1,500,000 ms becomes "1500"; time 0 gives null instead.
		String maxStartTime = String.valueOf(time / 1000);
		if (time < 1) {
			maxStartTime = null;
		}

		TrendListInfo trendList = activity.trendManager.getTrendsList(maxStartTime);

		TrendDao dao = activity.app.getTrendDao();
		if (trendList != null) {
			if (trendList.errno != null && trendList.errno.equals("0")) {
				if (trendList.data != null && trendList.data.trends_list != null) {
					// On a clearing load deleteOtherTrends runs before insertion, and 511 is
					// posted.
					if (clearFirst) {
						dao.deleteOtherTrends();
						activity.handler.sendEmptyMessage(511);
					}
					dao.insertTrends(trendList.data.trends_list);
					int nSize = trendList.data.trends_list.size();
					activity.handler.obtainMessage(507, nSize).sendToTarget();
				} else if (maxStartTime != null && trendList != null) {
					// 已显示全部动态内容
					activity.handler.obtainMessage(507, 0).sendToTarget();
				}
			} else {
				// 错误提示
				activity.handler.obtainMessage(510, activity.getString(R.string.p1_operation_failed)).sendToTarget();
				activity.handler.obtainMessage(507, -1).sendToTarget();
			}
		} else {
			// 错误提示
			activity.handler.obtainMessage(510, activity.getString(R.string.p2_none_network_refresh_error)).sendToTarget();
			activity.handler.obtainMessage(507, -1).sendToTarget();
		}
		
		// Normally the read grows the current list by 20 rows, so an adapter of 42 reads with "0,
		// 62"; an unbounded load with notifyNew and a response resets it to 20.
		int nCount = activity.adapter.getCount() + 20;
		if (maxStartTime == null) {
			if (trendList != null && notifyNew) {
				nCount = 20;
				activity.handler.obtainMessage(509, trendList.isHaveNew).sendToTarget();
				activity.handler.sendEmptyMessage(511);
			}
		}
		
		List<?> trend_list = dao.loadTrends("0, " + nCount);
		activity.handler.obtainMessage(505, new Pair<List<?>, Long>(trend_list, time)).sendToTarget();
	}
}
