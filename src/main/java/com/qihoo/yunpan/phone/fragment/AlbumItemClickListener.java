/*
 * Handles a tap on an album cover. In selection mode 1 it toggles the album in the category
 * adapter's selection and redraws that adapter. Otherwise it opens the album in
 * CloudAlbumNodeActivity with its nid and name.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.phone.activity.CloudAlbumNodeActivity;

class AlbumItemClickListener implements View.OnClickListener {

	final CloudAlbumAdapter adapter;

	AlbumItemClickListener(CloudAlbumAdapter self) {
		this.adapter = self;
	}

	@Override
	public void onClick(View v) {
		AlbumBean item = (AlbumBean) v.getTag();
		if (adapter.fragment.categoryAdapter
				.getSelectionMode() == 1) {
			if (item.nid.equals("0")) {
				com.qihoo.yunpan.core.util.ViewUtils.showToast(adapter.context, R.string.album_root_select_error);
			} else {
				if (!CloudAlbumAdapter.hasSelected(adapter.fragment.categoryAdapter, item.nid)) {
					adapter.fragment.categoryAdapter.addSelected(item.nid, item);
					adapter.fragment.categoryAdapter.notifySelectionChanged();
				} else {
					// removeSelected already notifies listeners, and it leaves selection mode when
					// the set becomes empty, so there is no extra notify here.
					adapter.fragment.categoryAdapter.removeSelected(item.nid);
				}

				adapter.fragment.categoryAdapter.notifyDataSetChanged();
			}
		} else {
			CloudAlbumNodeActivity.start2(adapter.fragment.getActivity(), item.nid, item.name);
		}
	}
}
