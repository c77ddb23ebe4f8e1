/*
 * Routes debounced clicks inside a CenterFrag: the tab views select pager pages 0 and 1, and the
 * refresh button reloads files, while other view ids are ignored.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.listener.DebouncedClickListener;

final class CenterClickListener extends DebouncedClickListener {

	final CenterFrag owner;

	CenterClickListener(CenterFrag owner) {
		this.owner = owner;
	}

	@Override
	public final void onDebouncedClick(View v) {
		switch (v.getId()) {
		case R.id.tabOneLayout:
			owner.pager.setCurrentItem(0);
			break;

		case R.id.tabCenterText:
			owner.pager.setCurrentItem(1);
			break;

		case R.id.boxSpaceRefreshButton:
			owner.refreshFiles();
			((MainActivity) owner.activity).getActivity();
			break;

		default:
			break;
		}
	}
}
