package com.qihoo.yunpan.guide;

import android.view.View;

/** The guide's enter button: leaves the guide for the main screen. */
final class NextButtonListener implements View.OnClickListener {
	private final GuideActivity activity;

	NextButtonListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.enterMain();
	}
}
