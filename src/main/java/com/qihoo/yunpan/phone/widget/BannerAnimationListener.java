/*
 * Listener for the banner's slide-down animation. It clears the container's isAnimating flag when
 * the slide starts and sets it when the slide ends; repeat events are ignored.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

class BannerAnimationListener implements Animation.AnimationListener {
	final LocationBarContainer container;

	BannerAnimationListener(LocationBarContainer res) {
		container = res;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		container.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		container.isAnimating = true;
	}
}
