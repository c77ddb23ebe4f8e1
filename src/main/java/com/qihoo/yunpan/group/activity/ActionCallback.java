package com.qihoo.yunpan.group.activity;

/**
 * A save or download that was started from the select modes ends the mode.
 */
class ActionCallback implements OnSaveFinishedListener {
	final GroupFileListView owner;

	ActionCallback(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onSaveFinished() {
		owner.setMode(GroupFileListView.MODE_NORMAL);
	}
}
