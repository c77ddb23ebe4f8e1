/*
 * Starts TempUserLoginTask with the guide screen serving both as the activity and as its context.
 */
package com.qihoo.yunpan;

import android.view.View;

final class TempLoginClickListener implements View.OnClickListener {
	final GuideActivity activity;

	TempLoginClickListener(GuideActivity guideActivity) {
		activity = guideActivity;
	}
	
	@Override
	public final void onClick(View paramView) {
		new TempUserLoginTask(activity, activity).execute();
	}
}
