/*
 * Handles taps in the album sort options. The cancel button only closes the dialog and the menu.
 * Any other button stores a new category sort mode in the shared data cache, then reloads the
 * first page of the last chosen category behind a progress view.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.SettingsStore;

/**
 * 相册排序监听器
 */
class AlbumSortClickListener implements View.OnClickListener {

	final CloudAlbumFragment fragment;

	AlbumSortClickListener(CloudAlbumFragment self) {
		this.fragment = self;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btnCancel) {
			if (fragment.optionsDialog != null) {
				fragment.optionsDialog.dismiss();
			}
			fragment.categoryBottomMenu.hideMenus();
		} else {
			int oldSortMode = CoreManager.getInstance().getAppState().dataCache.getSortModeCategory();
			String sort = SettingsStore.sortModeName(oldSortMode);
			int newSortMode;
			// direct_time_new picks mode 4; direct_name_p and any other id pick mode 1.
			switch (i) {
			case R.id.direct_name_p:
				newSortMode = 1;
				break;
			case R.id.direct_time_new:
				newSortMode = 4;
				break;
			default:
				newSortMode = 1;
			}

			String newsort = SettingsStore.sortModeName(newSortMode);
			String out = sort + " 为: " + newsort;
			CoreManager.getInstance().getAppState().dataCache.setSortModeCategory(newSortMode);
			String nid = String.valueOf(fragment.coreManager.getAppState().dataCache.getLastChooseCategory());
			// While the page reloads, the progress view is shown and the list and both bottom
			// menus are hidden.
			com.qihoo.yunpan.core.util.ViewUtils.setVisibilities(View.VISIBLE, new View[]{fragment.progressView});
			com.qihoo.yunpan.core.util.ViewUtils.setVisibilities(View.GONE, new View[]{fragment.pullRefreshList, fragment.albumBottomMenu,
					fragment.categoryBottomMenu});
			// The reload uses the category kept in the settings.
			fragment.loadCategoryPage(nid, 0, CloudAlbumFragment.PAGE_SIZE);
			// The menu and the dialog close after the reload starts, the same as in the cancel
			// branch.
			fragment.categoryBottomMenu.hideMenus();
			if (fragment.optionsDialog != null) {
				fragment.optionsDialog.dismiss();
			}
		}
	}
}
