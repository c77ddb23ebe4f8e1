/*
 * Handles a long press on an album cover. It selects that album's category node, but only in view
 * mode 1 and outside selection mode 1. The root album, nid "0", gets an error toast instead.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.AlbumBean;

class AlbumCoverLongClickListener implements View.OnLongClickListener {

	final CloudAlbumAdapter adapter;

	AlbumCoverLongClickListener(CloudAlbumAdapter cloudAlbumAdapter) {
		this.adapter = cloudAlbumAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		AlbumBean item = (AlbumBean) v.getTag();
		if (adapter.fragment.viewMode == 1) {
			if (adapter.fragment.categoryAdapter
					.getSelectionMode() != 1) {
				if (item.nid.equals("0")) {
					com.qihoo.yunpan.core.util.ViewUtils.showToast(adapter.context, R.string.album_root_select_error);
				} else {
					adapter.fragment.selectCategoryNode(item);
				}
			}
		}
		// Returns true in every case, so the press always counts as handled.
		return true;
	}

}
