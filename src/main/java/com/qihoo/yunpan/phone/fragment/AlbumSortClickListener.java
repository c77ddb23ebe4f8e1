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
		// Cancel closes the dialog and the menu without changing the sort mode.
		if (i == R.id.btnCancel) {
			if (fragment.dialog != null) {
				fragment.dialog.dismiss();
			}
			fragment.categoryBottomMenu.hide();
		} else {
			int oldSortMode = CoreManager.getInstance().getConfig().prefs.getSortMode();
			String sort = SettingsStore.sortModeName(oldSortMode);
			int newSortMode;
			// Any id other than these two falls back to mode 1, the same as name order.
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
			// The new mode is stored before the reload below starts.
			CoreManager.getInstance().getConfig().prefs.setSortMode(newSortMode);
			String nid = String.valueOf(fragment.serviceHub.getConfig().prefs.getNodeId());
			// Progress is shown and the list and both menus are hidden while the page reloads.
			com.qihoo.yunpan.core.util.ViewUtils.setVisibilities(View.VISIBLE, new View[]{fragment.progressContainer});
			com.qihoo.yunpan.core.util.ViewUtils.setVisibilities(View.GONE, new View[]{fragment.pullToRefresh, fragment.albumBottomMenu,
					fragment.categoryBottomMenu});
			// The reload uses the node id from prefs.
			fragment.loadPageData(nid, 0, 100);
			fragment.categoryBottomMenu.hide();
			if (fragment.dialog != null) {
				fragment.dialog.dismiss();
			}
		}
	}
}
