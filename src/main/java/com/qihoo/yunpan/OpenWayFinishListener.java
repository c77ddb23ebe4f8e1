/*
 * Click handler that closes the RecommendOpenWay activity by calling finish on it.
 */
package com.qihoo.yunpan;

import android.view.View;

final class OpenWayFinishListener implements View.OnClickListener {
	final RecommendOpenWay activity;
	OpenWayFinishListener(RecommendOpenWay activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
