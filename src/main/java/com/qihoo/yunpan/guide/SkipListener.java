package com.qihoo.yunpan.guide;

import android.view.View;

/** "Skip" on the guide: leaves it for the main screen at once. */
final class SkipListener implements View.OnClickListener {
	private final GuideActivity activity;

	SkipListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.enterMain();
	}
}
