package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Dismisses the category popup when its background frame is tapped, which also fires the popup's
 * dismiss listener.
 */
class PopupBackgroundClickListener implements View.OnClickListener {
	final CategoryTabBar tabBar;

	PopupBackgroundClickListener(CategoryTabBar tab) {
		tabBar = tab;
	}

	@Override
	public void onClick(View v) {
		tabBar.dismissPopup();
	}
}
