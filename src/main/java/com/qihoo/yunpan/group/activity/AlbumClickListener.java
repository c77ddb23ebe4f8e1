package com.qihoo.yunpan.group.activity;

import android.view.View;

/**
 * The confirm button of the save and download modes; the button carries its mode as a tag.
 */
class AlbumClickListener implements View.OnClickListener {
	final GroupFileListView owner;

	AlbumClickListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (Integer.valueOf(GroupFileListView.MODE_SAVE).equals(v.getTag())) {
			owner.saveSelected();
		} else {
			owner.downloadSelected();
		}
	}
}
