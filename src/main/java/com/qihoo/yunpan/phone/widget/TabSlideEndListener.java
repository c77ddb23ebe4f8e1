package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

import com.qihoo.yunpan.R;

/**
 * After a slide to a newly selected tab ends, sets the highlight's text and, for tab 1, restores
 * the arrow hidden at the slide's start.
 */
class TabSlideEndListener implements Animation.AnimationListener {
	final CategoryTabBar tabBar;

	TabSlideEndListener(CategoryTabBar tab) {
		tabBar = tab;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Category 1 to 4 picks tabLabels[0] to [3], and 0 uses the tab's text resource. Any other
		// value keeps the old text but still sets the arrow.
		if (tabBar.selectedIndex == 1) {
			int category = tabBar.sessionManager.getSession().dataCache.getLastChooseCategory();
			if (category == 1) {
				tabBar.movingTab.setText(tabBar.tabLabels[0]);
			}
			else if (category == 2) {
				tabBar.movingTab.setText(tabBar.tabLabels[1]);
			}
			else if (category == 3) {
				tabBar.movingTab.setText(tabBar.tabLabels[2]);
			}
			else if (category == 4) {
				tabBar.movingTab.setText(tabBar.tabLabels[3]);
			}
			else if (category == 0) {
				tabBar.movingTab.setText(tabBar.tabTextIds[tabBar.selectedIndex]);
			}

			tabBar.movingTab.setArrowDrawable(R.drawable.icon_arrow_down);
		}
		else {
			// Other tabs show their text resource and get no arrow.
			tabBar.movingTab.setText(tabBar.tabTextIds[tabBar.selectedIndex]);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
