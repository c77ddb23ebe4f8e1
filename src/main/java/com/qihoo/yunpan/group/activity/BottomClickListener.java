package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.R;

/**
 * The bottom bar of the select mode: download or save the selected files.
 */
class BottomClickListener implements View.OnClickListener {
	final GroupFileListView owner;

	BottomClickListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnDownload:
				owner.downloadSelected();
				break;
			case R.id.btnSave:
				owner.saveSelected();
				break;
		}
	}
}
