package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps a path entry's text shown while it slides in and after the slide ends.
 */
class ShowTextAfterAnimation implements Animation.AnimationListener {
	final LocationBarView locationBar;
	private final View view;

	ShowTextAfterAnimation(LocationBarView bar, View view) {
		this.locationBar = bar;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
		locationBar.post(new LocationBarScrollTask(locationBar));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
