package com.qihoo.yunpan.group.trans;

import android.widget.PopupWindow;

/**
 * Once the row menu closes no row stays marked.
 */
final class GDownloadedMenuClosedListener implements PopupWindow.OnDismissListener {
	final GDownloadedFrag frag;

	GDownloadedMenuClosedListener(GDownloadedFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onDismiss() {
		frag.adapter.selectedHolder = null;
		frag.adapter.notifyDataSetChanged();
	}
}
