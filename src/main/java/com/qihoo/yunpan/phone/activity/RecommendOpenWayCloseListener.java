/*
 * Click handler that finishes the RecommendOpenWay activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class RecommendOpenWayCloseListener implements View.OnClickListener {
	final RecommendOpenWay activity;
	
	RecommendOpenWayCloseListener(RecommendOpenWay activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
