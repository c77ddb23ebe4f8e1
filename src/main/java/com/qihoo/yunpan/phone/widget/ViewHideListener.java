/*
 * Animation end callback that sets the target to GONE rather than INVISIBLE, so the view also
 * stops taking space in layout. Start and repeat events are ignored.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the target view once the animation ends.
 */
class ViewHideListener implements Animation.AnimationListener {
	final AnimationHelper animator;
	private View target;

	public ViewHideListener(AnimationHelper helper, View target) {
		this.animator = helper;
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		target.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
