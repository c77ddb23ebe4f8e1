package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

/**
 * After a repeat slide of the highlight ends, sets its text; the arrow is left as is because
 * callers set it themselves.
 */
class TabSameSlideEndListener implements Animation.AnimationListener {
	final CategoryTabBar tabBar;

	TabSameSlideEndListener(CategoryTabBar tab) {
		tabBar = tab;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// For tab 1, category 1 to 4 picks tabLabels[0] to [3] (for example, 3 shows
		// tabLabels[2]), and 0 uses the tab's text resource. Any other value leaves the text
		// unchanged.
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
		}
		else {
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
