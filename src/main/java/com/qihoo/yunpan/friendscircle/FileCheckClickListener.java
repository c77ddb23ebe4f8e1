package com.qihoo.yunpan.friendscircle;

import android.view.View;

/**
 * A tap on a file's check box selects or unselects that file.
 */
class FileCheckClickListener implements View.OnClickListener {
	final ChooseFileToShareActivity activity;

	FileCheckClickListener(ChooseFileToShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleItemSelected(v);
	}
}
