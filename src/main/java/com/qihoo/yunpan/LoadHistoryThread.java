/*
 * Loads history from the local trend store off the UI thread. It then either posts the result to
 * the activity's handler or falls back to HistoryActivity.loadTrends with the shared lastLoadTime.
 */
package com.qihoo.yunpan;

import android.util.Pair;

import com.qihoo.yunpan.db.dao.TrendDao;
import com.qihoo.yunpan.http.model.TrendInfo;

import java.util.List;

final class LoadHistoryThread extends Thread {
	final HistoryActivity activity;

	LoadHistoryThread(HistoryActivity activity){
		this.activity = activity;
	}
    @Override
    public final void run() {
        // Reads 21 entries, or as many as the adapter already shows when that is more; for
        // example, 30 rows shown gives the argument "0, 30".
        int param = 21;
        TrendDao dao = activity.app.getTrendDao();
        String.valueOf(dao);
        if (activity.adapter != null && activity.adapter.getCount() > 21)
            param = activity.adapter.getCount();
        List<TrendInfo> list = dao.loadTrends("0, " + param);
        // Falls back when the store returns nothing, or when the adapter exists but is empty.
        // Otherwise it posts the list with lastLoadTime as message 505, then the count as message
        // 507.
        if (list == null || list.isEmpty() || !(activity.adapter == null || !activity.adapter.isEmpty())){
        	activity.loadTrends(HistoryActivity.lastLoadTime, false, false);
        }
        else {
            activity.handler.obtainMessage(505, new Pair(list, Long.valueOf(HistoryActivity.lastLoadTime))).sendToTarget();
            activity.handler.obtainMessage(507, param).sendToTarget();
        }
    }
}
