/*
 * Applies the results of background trend loading to HistoryActivity on the handler's own thread,
 * choosing by message code. TrendLoadThread posts 505 with the loaded list, 507 with a page size,
 * 509 with the has-new flag and 510 with an error text, while 506 empties the list. Codes not
 * listed in the switch are ignored.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.qihoo.yunpan.http.model.TrendInfo;
import com.qihoo.yunpan.util.FadeAnimations;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.TimeUtils;

import java.util.List;

final class HistoryHandler extends Handler {
	final HistoryActivity activity;

	HistoryHandler(HistoryActivity historyActivity) {
		activity =historyActivity;
	}
	
	@Override
	public final void handleMessage(Message paramMessage) {
		List<?> list;
		switch (paramMessage.what) {
		// 加载出错
		case 506:
			// Both the adapter and its view are reset before the loaded state is shown, so an
			// error leaves an empty list rather than stale rows.
			activity.adapter.clear();
			activity.adapter.notifyDataSetChanged();
			activity.showLoadedState();
			break;
		// 数据已加载
		case 505:
			// obj is the Pair built by TrendLoadThread; only its list is used, and the time half
			// is ignored.
			@SuppressWarnings("unchecked")
			Pair<List<?>, Long> listPair = (Pair<List<?>, Long>) paramMessage.obj;
			list = listPair.first;
			activity.pullToRefresh.onRefreshComplete();
			activity.pullToRefresh.setLastRefreshTimeLabel(String.format(activity.getResources()
					.getString(R.string.pull_to_refresh_last_time,
					TimeUtils.getCurrentTimeText())));
			// A null list still ends the pull-to-refresh and updates its label, but keeps the rows
			// already shown.
			if (list != null) {
				activity.adapter.clear();
				activity.adapter.addTrends((List<TrendInfo>) list);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		// 动态刷新结束
		case 507:
			activity.loadingLayout.setVisibility(View.GONE);
			
			if (activity.loadingAnimation != null && activity.loadingAnimation.isRunning()) {
				activity.loadingAnimation.stop();
			}

			if (paramMessage != null && paramMessage.obj instanceof Integer) {
				Integer nSize = (Integer) paramMessage.obj;
				// A page shorter than the 21 rows TrendsApi asks for shows the no-more state. For
				// example, a page of 15 and the -1 sent for a failed fetch show no-more, and a full
				// page of 21 shows loaded.
				if (nSize < 21)
					activity.showNoMoreState();
				else
					activity.showLoadedState();
			}
			break;
		// 是否有新动态
		case 509:
			// obj is TrendLoadThread's isHaveNew value; the status text fades in and out either
			// way.
			Boolean flag = (Boolean) paramMessage.obj;
			if (flag) {
				activity.statusText.setText(R.string.my_action_new);
			} else {
				activity.statusText.setText(R.string.my_action_no_more);
			}
			FadeAnimations.fadeInAndOut(activity.statusText);
			break;
		// 错误提示
		case 510:
			if (paramMessage != null && paramMessage.obj != null) {
				SystemUtils.showToastText(activity.activity,
						paramMessage.obj.toString());
			}
			break;
		}
	}
}
