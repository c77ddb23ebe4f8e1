package com.qihoo.yunpan.guide;

import android.support.v4.view.ViewPager;

/** Keeps the dots in step with the pages: dot i is selected while page i shows. */
final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < activity.dotsContainer.getChildCount(); i++) {
			activity.dotsContainer.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
