/*
 * Handles a tap in the category popup grid. It matches the tapped cell's label, fires that label's
 * action code through the tab bar's action handler, shows the label on tab 1 and on the highlight,
 * then closes the popup.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryTabBar tabBar;

	CategoryItemClickListener(CategoryTabBar tab) {
		tabBar = tab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String category = "";
		// A label that matches none of these branches fires no action and leaves category empty,
		// and that empty text is still written to the tabs below.
		if (tabBar.tabLabels[position].equals("图片")) {
			category = "图片";
			tabBar.actionHandler.actionPerformed(419430401);
		}
		else if (tabBar.tabLabels[position].equals("文档")) {
			category = "文档";
			tabBar.actionHandler.actionPerformed(419430402);
		}
		else if (tabBar.tabLabels[position].equals("音乐")) {
			category = "音乐";
			tabBar.actionHandler.actionPerformed(419430403);
		}
		else if (tabBar.tabLabels[position].equals("视频")) {
			category = "视频";
			tabBar.actionHandler.actionPerformed(419430404);
		}
		else if (tabBar.tabLabels[position].equals("其他文件")) {
			category = "其他文件";
			tabBar.actionHandler.actionPerformed(419430405);
		}

		// Before any slide, the static first highlight is still showing, so it is relabeled
		// instead.
		if (tabBar.movingTab != null) {
			tabBar.setSelectedSameTabIndex(1);
			tabBar.movingTab.setText(category);
		}
		else {
			tabBar.firstTab.setText(category);
		}

		((TextMainTab) tabBar.findViewById(tabBar.tabIds[1])).setText(category);

		// Dismissing runs PopupDismissListener, which slides the highlight again and resets its
		// arrow.
		if (tabBar.popupWindow.isShowing()) {
			tabBar.popupWindow.dismiss();
		}
	}
}
