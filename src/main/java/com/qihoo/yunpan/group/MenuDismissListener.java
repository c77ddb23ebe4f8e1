package com.qihoo.yunpan.group;

import android.widget.PopupWindow;

/**
 * Clears the row that opened the file action menu once the menu closes, so no row stays
 * highlighted.
 */
final class MenuDismissListener implements PopupWindow.OnDismissListener {
	final GFileListActivity activity;

	MenuDismissListener(GFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.fileAdapter.selectedHolder = null;
		activity.fileAdapter.notifyDataSetChanged();
	}
}
