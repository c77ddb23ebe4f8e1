package com.qihoo.yunpan.phone.widget;

import android.widget.PopupWindow;

import com.qihoo.yunpan.R;

/**
 * Runs when the category popup closes. It slides the highlight back onto tab 1 and turns its arrow
 * down, or updates the static first highlight if no slide has happened yet.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final CategoryTabBar tabBar;

	PopupDismissListener(CategoryTabBar tab) {
		tabBar = tab;
	}

	@Override
	public void onDismiss() {
		if (tabBar.movingTab != null) {
			tabBar.setSelectedSameTabIndex(1);
			tabBar.movingTab.setArrowDrawable(R.drawable.icon_arrow_down);
		}
		else {
			tabBar.firstTab.setArrowDrawable(R.drawable.icon_arrow_down);
		}
	}
}
