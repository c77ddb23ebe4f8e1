/*
 * Handles clicks on a history row and on the screen's title bar. The three photo buttons count
 * back from the end of the trend's extra list: with 5 entries, photoIV01, 02 and 03 open indices
 * 4, 3 and 2. The title buttons close the screen, ask to clear history, or load the next page from
 * lastLoadTime.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.http.model.TrendInfo;

class PhotoClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	PhotoClickListener(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	@Override
	public void onClick(View v) {
		
		TrendInfo trendInfo = null;
		if (TrendInfo.class.isInstance(v.getTag())) {
			trendInfo = (TrendInfo) v.getTag();
		}
		switch (v.getId()) {
		case R.id.photoIV01:
			// The static isResumed flag admits one photo click; it is set before the download and
			// not cleared here, so later clicks return early.
			if(HistoryActivity.isResumed){
				return;
			}else{
				HistoryActivity.isResumed=true;
			}
			if (trendInfo != null) {
				int nCurPos = trendInfo.extra.size() - 1;
				activity.downloadTrendFile(trendInfo, nCurPos);
			}
			break;
		case R.id.photoIV02:
			if(HistoryActivity.isResumed){
				return;
			}else{
				HistoryActivity.isResumed=true;
			}
			if (trendInfo != null) {
				int nCurPos = trendInfo.extra.size() - 2;
				activity.downloadTrendFile(trendInfo, nCurPos);
			}
			break;
		case R.id.photoIV03:
			if(HistoryActivity.isResumed){
				return;
			}else{
				HistoryActivity.isResumed=true;
			}
			if (trendInfo != null) {
				int nCurPos = trendInfo.extra.size() - 3;
				activity.downloadTrendFile(trendInfo, nCurPos);
			}
			break;
			
		case R.id.btn_title_left:
			activity.finish();
			break;
		
		case R.id.btn_title_right:
			activity.showClearDialog();
			break;
			
		case R.id.bt_left:
			activity.loadMoreButton.setText(R.string.my_action_more_getting);
			activity.loadTrends(HistoryActivity.lastLoadTime, false, true);
			break;
		}		
	}
}
