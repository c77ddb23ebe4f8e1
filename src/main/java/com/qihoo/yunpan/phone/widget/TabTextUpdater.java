package com.qihoo.yunpan.phone.widget;

/**
 * Sets the sliding highlight's text to the previously selected tab's string resource; movingTab
 * must be non-null when this runs.
 */
class TabTextUpdater implements Runnable {
	final CategoryTabBar tabBar;

	TabTextUpdater(CategoryTabBar tab) {
		tabBar = tab;
	}

	@Override
	public void run() {
		tabBar.movingTab.setText(tabBar.getResources().getString(tabBar.tabTextIds[tabBar.previousIndex]));
	}
}
